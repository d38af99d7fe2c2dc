/*
 * Checks the launcher path and the bottom tabs: the package's launch intent must target
 * WelcomeActivity, startApp reaches MainActivity, and clicking each radio button in turn must
 * leave exactly one fragment shown, of the matching class. The visiting order ends on home, so
 * every tab, home included, is entered from another tab. Only the health tab, visited logged out,
 * must also start LoginActivity and show its login button.
 */
package com.example.administrator.gst;

import android.content.Context;
import android.content.Intent;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the launcher intent opens the splash, the splash hands over to MainActivity, and
 * each of the five bottom tabs shows its own fragment (the health page, logged out, asks for login).
 */
public class StartTest extends JobTestBase {

    @Test
    public void launcherReachesMainWithFiveTabs() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = startApp();
        assertShown(main, HomeFragment.class);

        // Paired by index with pages, so both arrays must keep the same length and order.
        int[] tabs = {R.id.rb_service, R.id.rb_health, R.id.rb_master, R.id.rb_personal, R.id.rb_home};
        Class<?>[] pages = {ServiceFragment.class, HealthFragment.class, MasterFragment.class,
                PersonalFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Cleared so the login check below sees only what this tab started.
            shadowOf(main).clearNextStartedActivities();
            click(main, tabs[i]);
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
            Fragment page = assertShown(main, pages[i]);
            if (pages[i] == HealthFragment.class) {
                Intent login = shadowOf(main).getNextStartedActivity();
                assertNotNull("health tab did not ask for login", login);
                assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
                // The button id comes from the R class of com.brinetor.app rather than the app's
                // own R.
                TextView btn = (TextView) page.getView().findViewById(com.brinetor.app.R.id.btn);
                assertEquals("去登录", btn.getText().toString());
            }
        }
    }

    /** Exactly one fragment is shown, and it is of the given class. */
    private static Fragment assertShown(MainActivity main, Class<?> page) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counts fragments added and not hidden, so two attached pages fail even before
            // layout; isVisible below then checks the one found is on screen.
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
}
