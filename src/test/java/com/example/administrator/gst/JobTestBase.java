package com.example.administrator.gst;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.activity.ProductDetailActivity;
import com.example.administrator.gst.ui.fragment.PersonalFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: starts the stand-in backend (stubs/server) once per test class and points
 * the app at it through the gst.server setting before the app starts, then drives the app from its
 * launcher the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected static StandInServer server;

    /** The seed member of stubs/server/data.json (balance 500, 300 points, pay password 123456). */
    protected static final String SEED = "13800138000";

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("gst.server", server.getBaseUrl());
    }

    /**
     * Frames are drawn only as the test's clock moves on: a frame run at once moves the clock
     * itself, so a view that keeps animating (a turning spinner, a fading scroll bar, also on a
     * screen left from an earlier test) would keep idle() drawing without end.
     */
    @Before
    public void drawFramesWithTheClock() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
    }

    /** The Choreographer's paused flag is static and outlives the test: clear it. */
    @After
    public void runFrames() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("gst.server");
        server.stop();
    }

    /** Lets the main looper run for about ms of its clock, with real time for replies from the stand-in. */
    protected static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s of real time). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The app's start: the launcher activity, then the activity its splash hands over to
     * (MainActivity). The user allows the permissions that the app asks for on its way.
     */
    protected static MainActivity startApp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        final Activity from = splash;
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return (MainActivity) open(next[0]);
    }

    /** Opens the activity an intent names, as the system would, and lets its first requests come back. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(50);
        a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(500);
        return (T) a;
    }

    /** Opens the activity that the given one has just started. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return open(intent);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the activity's view with the id (null while there is none). */
    protected static String text(Activity a, int id) {
        TextView v = (TextView) a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Searches the key from the category tab's search icon and opens the one product found. */
    protected static ProductDetailActivity openProduct(MainActivity main, String key) throws Exception {
        click(main, R.id.img_search);
        Activity search = next(main);
        type(search, R.id.et_search, key);
        ((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        Activity result = next(search);
        GridView goods = (GridView) result.findViewById(R.id.recycle);
        waitUntil(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).performClick();
        ProductDetailActivity detail = next(result);
        waitUntil(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.isEnabled());
        v.performClick();
        idle(200);
    }

    /**
     * Signs in by phone on the login screen that a gated entry opened: phone, picture code, the SMS
     * code the stand-in sent to that phone, the agreement, then "log in".
     */
    protected static void signIn(LoginActivity login, String phone) throws Exception {
        type(login, R.id.edit_phone, phone);
        type(login, R.id.edit_pic_code, "1234");
        click(login, R.id.tv_getmsg);
        waitUntil(() -> server.smsCode(phone, "regcode") != null);
        type(login, R.id.edit_pic, server.smsCode(phone, "regcode"));
        login.findViewById(R.id.cb_isdefault).performClick();
        click(login, R.id.btn_login);
        // this member's info, not a late reply to an earlier test's screens
        waitUntil(() -> UserInfoManager.getInstance(login).isLogin()
                && phone.equals(UserInfoManager.getInstance(login).getPhone()));
    }

    /**
     * Taps an item of the personal tab; when it asks for login, signs in with the phone and taps it
     * again. Returns the screen the item opened.
     */
    protected static <T extends Activity> T fromPersonalTab(MainActivity main, int item, String phone) throws Exception {
        click(main, R.id.rb_personal);
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment && f.isVisible()) {
                tab = f.getView();
            }
        }
        shadowOf(main).clearNextStartedActivities();
        tab.findViewById(item).performClick();
        idle(200);
        Intent started = shadowOf(main).peekNextStartedActivity();
        if (started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
            signIn(next(main), phone);
            tab.findViewById(item).performClick();
            idle(200);
        }
        return next(main);
    }

    /**
     * The user comes back to a screen from one opened over it: it pauses and resumes (with its
     * fragments), handed first what the other screen finished with when it was opened for result.
     */
    protected static void backTo(Activity a, Intent startedForResult, Activity child) {
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        ins.callActivityOnPause(a);
        if (startedForResult != null) {
            assertTrue(child.isFinishing());
            shadowOf(a).receiveResult(startedForResult, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        ins.callActivityOnResume(a);
        idle(300);
    }

    /** The user leaves a screen for good (back, or the system closes it): it pauses, stops and is destroyed. */
    protected static void leave(Activity a) {
        Instrumentation ins = InstrumentationRegistry.getInstrumentation();
        a.finish();
        ins.callActivityOnPause(a);
        ins.callActivityOnStop(a);
        ins.callActivityOnDestroy(a);
        idle(100);
    }

    /** Waits (at most 10 s) for a value on screen or in the stand-in, then asserts it. */
    protected static void assertSoon(Object expected, Callable<Object> actual) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(actual.call()) && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertEquals(expected, actual.call());
    }

    /** The row (item of a list, grid or recycler) on screen under v whose view with the id shows the text. */
    protected static View row(View v, int id, String text) {
        View found = shownText(v, id, text);
        assertNotNull("no row shows " + text, found);
        while (!(found.getParent() instanceof android.widget.AdapterView
                || found.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View shownText(View v, int id, String text) {
        if (v.getId() == id && v instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) v).getText().toString()) && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((android.view.ViewGroup) v).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The pictures on the phone that the gallery lists (see Media). */
    protected static final List<String> PICTURES = new ArrayList<>();

    /**
     * The media store: scans a picture file (answers with its own address) and lists the pictures
     * on the phone for the gallery.
     */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PICTURES) {
                c.addRow(new Object[]{path});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
