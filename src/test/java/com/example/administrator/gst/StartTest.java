package com.example.administrator.gst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.administrator.gst.ui.activity.LoginActivity;
import com.example.administrator.gst.ui.activity.WelcomeActivity;
import com.example.administrator.gst.ui.fragment.HealthFragment;
import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.example.administrator.gst.ui.fragment.MasterFragment;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.example.administrator.gst.ui.fragment.ServiceFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the launcher intent opens the splash, the splash hands over to MainActivity, and
 * each of the five bottom tabs shows its own fragment. Requests go to a closed loopback port, so
 * every screen meets a network error.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void noServer() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("gst.server", "http://127.0.0.1:" + s.getLocalPort());
        }
    }

    @AfterClass
    public static void clearServer() {
        System.clearProperty("gst.server");
    }

    @Test
    public void launcherReachesMainWithFiveTabs() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {   // 2 s animation, then 1.1 s on a thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null;   // the phone-state permission prompt its config request asks for
            }
        }
        assertNotNull("splash started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertShown(main, HomeFragment.class);

        int[] tabs = {R.id.rb_service, R.id.rb_health, R.id.rb_master, R.id.rb_personal, R.id.rb_home};
        Class<?>[] pages = {ServiceFragment.class, HealthFragment.class, MasterFragment.class,
                PersonalFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = (RadioButton) main.findViewById(tabs[i]);
            shadowOf(main).clearNextStartedActivities();
            tab.performClick();
            idle();
            assertTrue(tab.isChecked());
            Fragment page = assertShown(main, pages[i]);
            if (pages[i] == HealthFragment.class) {
                // logged out, the health page sends the user to log in and keeps a "log in" prompt
                Intent login = shadowOf(main).getNextStartedActivity();
                assertNotNull("health tab did not ask for login", login);
                assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
                TextView btn = (TextView) page.getView().findViewById(com.brinetor.app.R.id.btn);
                assertEquals("去登录", btn.getText().toString());
            }
        }
    }

    /** Exactly one fragment is visible, and it is of the given class. */
    private static Fragment assertShown(MainActivity main, Class<?> page) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals("two pages shown", null, shown);
                shown = f;
            }
        }
        assertNotNull(shown);
        assertEquals(page, shown.getClass());
        assertTrue(shown.isVisible());
        return shown;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {   // let failed requests come back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
