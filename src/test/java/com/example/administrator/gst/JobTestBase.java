package com.example.administrator.gst;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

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

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("gst.server", server.getBaseUrl());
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
        waitUntil(() -> UserInfoManager.getInstance(login).isLogin());
    }
}
