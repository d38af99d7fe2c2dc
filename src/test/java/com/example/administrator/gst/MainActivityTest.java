package com.example.administrator.gst;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.example.administrator.gst.ui.fragment.MasterFragment;
import com.example.administrator.gst.ui.fragment.PersonalFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity.startMainActivity from another screen (cart "go shopping", pay success "go home")
 * reaches the running singleTask MainActivity through onNewIntent, which checks the tab named by
 * "whichPage" and so shows its fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
    public void whichPageSwitchesTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_personal).performClick();
        idle();
        assertEquals(PersonalFragment.class, shown(main).getClass());

        goTo(controller, "3");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_master)).isChecked());
        assertEquals(MasterFragment.class, shown(main).getClass());

        goTo(controller, "0");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertEquals(HomeFragment.class, shown(main).getClass());
    }

    /** What another screen does, delivered to the running activity as the system would. */
    private static void goTo(ActivityController<MainActivity> controller, String page) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.startMainActivity(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        idle();
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals("two pages shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
