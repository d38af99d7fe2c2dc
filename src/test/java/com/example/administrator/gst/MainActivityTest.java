/*
 * Checks that a whichPage value carried by a new intent switches MainActivity's tab. goTo builds
 * the intent with the app's own startMainActivity and takes it from the started-activity queue. It
 * then hands it to the running activity through callActivityOnNewIntent, as the system does for
 * singleTask. shown requires at most one added, visible fragment and returns it.
 */
package com.example.administrator.gst;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.example.administrator.gst.ui.fragment.MasterFragment;
import com.example.administrator.gst.ui.fragment.PersonalFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity.startMainActivity from another screen (cart "go shopping", pay success "go home")
 * reaches the running singleTask MainActivity through onNewIntent, which checks the tab named by
 * "whichPage" and so shows its fragment.
 */
public class MainActivityTest extends JobTestBase {

    @Test
    public void whichPageSwitchesTab() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.rb_personal);
        // Starting on the personal tab makes each later switch observable.
        assertEquals(PersonalFragment.class, shown(main).getClass());

        // Page 3 selects the master tab and page 0 the home tab.
        goTo(main, "3");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_master)).isChecked());
        assertEquals(MasterFragment.class, shown(main).getClass());

        goTo(main, "0");
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        assertEquals(HomeFragment.class, shown(main).getClass());
    }

    /** What another screen does, delivered to the running activity as the system does for singleTask. */
    private static void goTo(MainActivity main, String page) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.startMainActivity(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // In the test, startMainActivity only queues the intent, which is checked to target
        // MainActivity before it is delivered.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        // Idle time lets the fragment change caused by the tab switch run.
        idle(300);
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                // Fails if a second added, unhidden fragment turns up. If none is found the result
                // is null, and the caller's getClass then fails.
                assertEquals("two pages shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
