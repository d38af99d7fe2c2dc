/*
 * Walks through the two-step payment password setup. The set screen is opened through its start
 * method with an order type, id and amount, then typed into. The intent it starts is opened as the
 * confirm screen, which is typed into and submitted. The set screen must start nothing at five
 * characters and must pass the six-character entry on as key_pwd.
 */
package com.example.administrator.gst.ui.activity.pay;

import android.app.Application;
import android.content.Intent;

import com.example.administrator.gst.JobTestBase;
import com.example.administrator.gst.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two password screens' checks: the first moves on only at 6 characters; the second ignores
 * a confirmation that is not 6 characters and closes with a toast, sending nothing, when it
 * differs from the first entry.
 */
public class GoSurePwdActivityTest extends JobTestBase {

    @Test
    public void passwordMovesOnAtSixAndMustBeTypedTheSameTwice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GoSetPwdActivity.startGoSetPwdActivity(app, "buy", "77", "39.90");
        GoSetPwdActivity set = open(shadowOf(app).getNextStartedActivity());
        type(set, R.id.password, "12345");
        assertNull(shadowOf(set).getNextStartedActivity());
        type(set, R.id.password, "123456");
        Intent confirm = shadowOf(set).getNextStartedActivity();
        assertEquals("123456", confirm.getStringExtra("key_pwd"));

        GoSurePwdActivity sure = open(confirm);
        type(sure, R.id.password, "12345");
        click(sure, R.id.btn_setpwd);
        // Lets work posted after the tap, such as a toast, run before the checks.
        idle(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(sure.isFinishing());
        // This has six characters, but one differs from 123456, so this submission is compared and
        // rejected.
        type(sure, R.id.password, "123457");
        click(sure, R.id.btn_setpwd);
        idle(500);
        assertEquals("客官，两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(sure.isFinishing());
        assertNull(shadowOf(sure).getNextStartedActivity());
    }
}
