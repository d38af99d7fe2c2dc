/*
 * Runs the settings screen as a signed-in user: it seeds a file in the image cache folder, checks
 * the size shown and that clearing deletes the file, opens the agreement, then signs out. After
 * sign-out it checks that every stored piece of the login is empty, that MainActivity returns to
 * the home tab with one page shown, and that the gear asks for login again. The PersonalFragment
 * view found before sign-out is kept and read again afterwards, so its balance shows the reset
 * made in place.
 */
package com.example.administrator.gst;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.activity.SetActivity;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.example.administrator.gst.utils.HistoryRecordUtils;
import com.example.administrator.gst.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen behind the personal tab's gear shows and clears the image cache, opens
 * the agreement, and signs out (UserLoginOut) back to the home tab.
 */
@Config(shadows = FadedScrollBars.class)
public class SettingsJobTest extends JobTestBase {

    @Test
    public void cacheAgreementAndSignOut() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MainActivity main = startApp();
        // Fresco keeps its image files in a folder of its own version under fresco_image_cache
        File cached = new File(ctx.getCacheDir(), "fresco_image_cache/v2.ols100.1/0/img.cnt");
        // The folders are created first, since the cache may not exist yet.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2,048,000 bytes is about 1.95 MiB, which the screen is expected to show as (2.0M).
            out.write(new byte[2048000]);
        }
        SetActivity set = fromPersonalTab(main, R.id.set, "13800138000");
        TextView size = (TextView) set.findViewById(R.id.tv_clear);
        // The size is read asynchronously, so the text is polled.
        waitUntil(() -> "(2.0M)".equals(size.getText().toString()));
        click(set, R.id.llyt_clear);
        waitUntil(() -> "(0.0M)".equals(size.getText().toString()));
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(set, R.id.llyt_service);
        InFoActivity agreement = next(set);
        TextView content = (TextView) agreement.findViewById(R.id.tv_content);
        waitUntil(() -> content.getText().toString().contains("注册或登录即表示您同意本服务协议"));

        // The personal tab's view is found by class; its balance shows the signed-in user's
        // 500.00.
        View personal = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                personal = f.getView();
            }
        }
        TextView balance = (TextView) personal.findViewById(R.id.tv_balance);
        assertEquals("500.00", balance.getText().toString());
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_loginout).getVisibility());
        click(set, R.id.tv_loginout);
        // Sign-out asks for confirmation, and app_yes confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.app_yes).performClick();
        // every stored piece of the login is gone
        assertEquals("", HistoryRecordUtils.getHistoryData(ctx, "key_user_token"));
        assertEquals("", PreferencesUtils.getString(ctx, "key_userinfo"));
        assertEquals("", PreferencesUtils.getToken(ctx));
        assertNull(UserInfoManager.getInstance(ctx).getUserBean());
        assertFalse(UserInfoManager.getInstance(ctx).isLogin());

        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        main.onNewIntent(home);   // MainActivity is singleTask
        idle(300);
        // Exactly one fragment may be visible, and it must be the home page.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertNull("two pages shown", shown);
                shown = f;
            }
        }
        assertTrue(shown instanceof HomeFragment);
        // The same balance view reads 000 once no user is signed in.
        assertEquals("000", balance.getText().toString());

        // the gear asks for login again
        click(main, R.id.rb_personal);
        // Cleared so the check below sees only what the gear starts.
        shadowOf(main).clearNextStartedActivities();
        personal.findViewById(R.id.set).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
