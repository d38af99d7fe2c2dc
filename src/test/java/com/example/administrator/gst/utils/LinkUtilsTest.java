package com.example.administrator.gst.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.example.administrator.gst.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens send a signed-out user to the login screen through startToLogin, from an Activity or
 * from a view's or the application's context, where a phone needs a new task.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkUtilsTest {

    @Test
    public void startToLoginOpensLoginFromActivityAndFromApplication() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkUtils.startToLogin(activity);
        Intent fromActivity = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), fromActivity.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        LinkUtils.startToLogin(app);
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), fromApp.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
