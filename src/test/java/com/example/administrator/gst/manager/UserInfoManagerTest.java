package com.example.administrator.gst.manager;

import android.content.Context;

import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.utils.HistoryRecordUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.UserLoginOut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login state across the steps LoginActivity takes (token first, then the fetched user) and the
 * logout that UserLoginOut performs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @Test
    public void loginNeedsTokenAndUserAndLogoutClearsBoth() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoManager manager = UserInfoManager.getInstance(context);
        assertFalse(manager.isLogin());

        // LoginActivity.onLoginSuccess
        HistoryRecordUtils.saveAllHistoryList(context, "tok-123", "key_user_token");
        manager.setUserToken("tok-123");
        PreferencesUtils.saveToken(context, "tok-123");
        assertFalse(manager.isLogin());

        // LoginActivity.onGetUserInfoSuccess
        manager.setUserBean(new UserInfo.ResBean());
        assertTrue(manager.isLogin());
        assertEquals("tok-123", manager.getToken());

        UserLoginOut.clearData(context);
        assertFalse(manager.isLogin());
        assertEquals("", manager.getToken());
    }
}
