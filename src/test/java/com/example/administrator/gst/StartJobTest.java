/*
 * Covers start and update. startApp runs the splash, which fetches the server config and stores it
 * through PreferencesUtils; MainActivity then compares the stored version with the installed one
 * and may show the update dialog, whose yes button downloads the package behind a progress dialog
 * and starts the installer. Tests that change the server config rely on the @After method to
 * restore it. compareVersionAndRemindWindow writes the preferences itself and builds MainActivity
 * alone, so no splash overwrites them. updateDialog finds the dialog by its app_yes button, and
 * startMain dismisses earlier dialogs so each start is judged on its own.
 */
package com.example.administrator.gst;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.example.administrator.gst.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import okio.Okio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start (the splash stores the config, MainActivity shows the home tab) and update check
 * (MainActivity.CompareVersion with the version, update flag and download link the splash stored,
 * and the 7-day "don't remind" window of PreferencesUtils). Native graphics: in the legacy mode a
 * fading scroll bar or a rolling banner asks for frames forever and the looper never idles.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartJobTest extends JobTestBase {

    /** Back to the seeded config (v1.0, optional) for the next test. */
    @After
    public void seededConfig() {
        // Restored after every test, since tests change the config and the next startApp would
        // store it.
        server.setConfig("version_number", "v1.0");
        server.setConfig("update", "2");
        server.setConfig("apk_path", "download/gst.apk");
    }

    @Test
    public void startStoresConfigAndShowsHome() throws Exception {
        MainActivity main = startApp();
        assertEquals("400-800-1234", PreferencesUtils.getTel(main));
        assertEquals("http://app.example/share/docs.html", PreferencesUtils.getShareDocUrl(main));
        assertEquals("http://app.example/share/reg.html", PreferencesUtils.getShareRegUrl(main));
        assertEquals("http://app.example/share/stores.html", PreferencesUtils.getShareSerDetUrl(main));
        assertEquals("http://app.example/share/safe.html", PreferencesUtils.getSafeUrl(main));
        assertEquals("v1.0", PreferencesUtils.getVersionNum(main));
        assertEquals("2", PreferencesUtils.getIsUpdate(main));
        // The stored download link is the server base joined with apk_path.
        assertEquals(server.getBaseUrl() + "/download/gst.apk", PreferencesUtils.getDownUrl(main));

        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        Fragment shown = null;
        int homes = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
            homes += f instanceof HomeFragment ? 1 : 0;
        }
        assertTrue(shown instanceof HomeFragment);
        assertEquals("one home page (permissions granted at start)", 1, homes);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.layout_bot_article).getVisibility());
        // The dialog appears only when the stored version is newer than the installed one.
        assertNull("v1.0 is the installed version", updateDialog());
    }

    @Test
    public void optionalUpdateDownloadsOrWaitsAWeek() throws Exception {
        server.setConfig("version_number", "v2");
        server.setConfig("update", "2");
        MainActivity main = startApp();
        Dialog d = updateDialog();
        assertTrue(text(d, R.id.show_txt).contains("最新版本:v2"));
        assertEquals("暂不升级", text(d, R.id.app_no));
        // An optional update: cancel reads 暂不升级 and the "don't remind" switch is shown.
        assertEquals(View.VISIBLE, d.findViewById(R.id.update_swich).getVisibility());
        d.findViewById(R.id.app_yes).performClick();
        assertFalse(d.isShowing());
        // Yes closes the dialog, downloads the package and starts the installer.
        assertInstalled(main);

        // A new start asks again, because the switch was left unticked.
        startApp();
        d = updateDialog();
        assertNotNull("put off without ticking: asked again", d);
        // Ticking the switch and then putting off is what starts the 7-day window.
        d.findViewById(R.id.update_swich).performClick();
        d.findViewById(R.id.app_no).performClick();
        assertFalse(d.isShowing());
        startApp();
        assertNull("don't remind: not asked within 7 days", updateDialog());
    }

    @Test
    public void forcedUpdateOnlyUpdatesWithProgress() throws Exception {
        server.setConfig("version_number", "v3");
        server.setConfig("update", "1");
        MainActivity main = startApp();
        Dialog d = updateDialog();
        assertEquals("退出应用", text(d, R.id.app_no));
        // A forced update: cancel turns into quitting and the switch is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.update_swich).getVisibility());
        // Back does not dismiss a forced update dialog.
        d.onBackPressed();
        assertTrue(d.isShowing());
        d.findViewById(R.id.app_yes).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog cannot be cancelled, so the download runs on until it ends.
        assertFalse(shadowOf(progress).isCancelable());
        assertInstalled(main);
        // Progress reaches 100 before the dialog closes.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
    }

    /** A download link the stand-in doesn't serve (404): the failure is toasted, nothing is installed. */
    @Test
    public void forcedUpdateWithAMissingPackageFailsWithoutInstalling() throws Exception {
        server.setConfig("version_number", "v3");
        server.setConfig("update", "1");
        server.setConfig("apk_path", "download/gone.apk");
        startApp();
        updateDialog().findViewById(R.id.app_yes).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertSoon("下载失败，请稍后重试", ShadowToast::getTextOfLatestToast);
        assertFalse(progress.isShowing());
        // Drains every started activity; none may be an ACTION_VIEW install intent.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, i.getAction());
        }
    }

    /**
     * CompareVersion: "v" + number against the version code 1; the 7-day window of a ticked "don't
     * remind" for optional updates; a forced update ignores it and its cancel quits.
     */
    @Test
    public void compareVersionAndRemindWindow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Optional updates, so the remind window applies.
        PreferencesUtils.setIsUpdate(ctx, "2");
        for (String v : Arrays.asList("v1", "v0.9", "v1.5", "v12")) {
            PreferencesUtils.setVersionNum(ctx, v);
            startMain();
            // v1 matches the version code and v0.9 is lower, so neither asks; v1.5 and v12 are
            // higher and both ask.
            assertEquals(v, v.equals("v1.5") || v.equals("v12"), updateDialog() != null);
        }
        // One day in milliseconds, 86,400,000.
        long day = 24 * 3600000L;
        PreferencesUtils.putRemindVersionUpdate(ctx, true);
        // Ticked 6 days ago is still inside the 7 days, so no dialog.
        PreferencesUtils.putRemindVilidTime(ctx, System.currentTimeMillis() - 6 * day);
        startMain();
        assertNull("ticked 6 days ago", updateDialog());
        // Ticked 8 days ago is past the window, so the dialog comes back.
        PreferencesUtils.putRemindVilidTime(ctx, System.currentTimeMillis() - 8 * day);
        startMain();
        assertNotNull("ticked 8 days ago", updateDialog());

        // The window restarts now, yet the forced update below still asks.
        PreferencesUtils.putRemindVilidTime(ctx, System.currentTimeMillis());
        PreferencesUtils.setIsUpdate(ctx, "1");
        PreferencesUtils.setVersionNum(ctx, "v2");
        // Set directly, since no splash runs here to store it.
        PreferencesUtils.setDownUrl(ctx, server.getBaseUrl() + "/download/gst.apk");
        MainActivity main = startMain();
        updateDialog().findViewById(R.id.app_no).performClick();
        // Cancel on a forced update quits MainActivity.
        assertTrue(main.isFinishing());
    }

    /** MainActivity as the splash starts it, with the dialogs of earlier ones closed. */
    private static MainActivity startMain() {
        // Robolectric keeps every shown dialog in its list; dismissing them stops updateDialog
        // from finding one left by an earlier start.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        // Built directly so the preferences the test wrote are used as they stand.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Dialog updateDialog() {
        // The last showing dialog with an app_yes button wins, which is the most recently shown
        // one.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.app_yes) != null) {
                found = d;
            }
        }
        return found;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The stand-in's package lands in the app's apk file and the installer is started on it. */
    private static void assertInstalled(Context ctx) throws Exception {
        // A one-element array so the lambda can keep the intent it matched.
        final Intent[] install = new Intent[1];
        // Activities started before the installer are taken and skipped until an ACTION_VIEW one
        // appears.
        waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The package must land in apk/lineway.apk under the external cache dir.
        assertEquals(new File(ctx.getExternalCacheDir(), "apk/lineway.apk"), apk);
        // Fetches the same link again and compares the bytes, so the file must hold the whole
        // package.
        try (InputStream in = new URL(PreferencesUtils.getDownUrl(ctx)).openStream()) {
            assertArrayEquals(Okio.buffer(Okio.source(in)).readByteArray(), Okio.buffer(Okio.source(apk)).readByteArray());
        }
    }
}
