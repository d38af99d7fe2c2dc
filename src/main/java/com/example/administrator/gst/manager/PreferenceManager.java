/*
 * Keeps the signed-in user's name and a digest of the password in a private SharedPreferences file
 * through one process-wide instance. init must run before getInstance returns anything, and after
 * that every setter and getter uses the same preferences object.
 */
package com.example.administrator.gst.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinetor.app.utils.MD5Util;

/**
 * 当前用户名与密码摘要的本地保存（单例），使用前先调用 init(Context)
 */
public class PreferenceManager {

    /**
     * 保存用户信息的 SharedPreferences 文件名
     */
    public static final String PREFERENCE_NAME = "saveInfo";

    private static final String KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static final String KEY_CURRENTUSER_USER_PASSWORD = "SHARED_KEY_CURRENTUSER_USER_PASSWORD";

    private static PreferenceManager mPreferenceManager;

    private SharedPreferences mSharedPreferences;

    private PreferenceManager(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 重复调用只创建一次实例
     */
    public static synchronized void init(Context context) {
        if (mPreferenceManager == null) {
            // Keeping the application context, not the caller's, stops the static instance from
            // holding an activity alive after that activity closes.
            mPreferenceManager = new PreferenceManager(context.getApplicationContext());
        }
    }

    /**
     * 未调用 init 时返回 null
     */
    public static synchronized PreferenceManager getInstance() {
        return mPreferenceManager;
    }

    public void setCurrentUserName(String username) {
        // apply updates the in-memory value at once and writes the file in the background, so a
        // following get already sees the new name.
        mSharedPreferences.edit().putString(KEY_CURRENTUSER_USERNAME, username).apply();
    }

    /**
     * 只保存密码的 MD5 摘要，文件里没有明文密码
     */
    public void setCurrentUserPwd(String password) {
        mSharedPreferences.edit().putString(KEY_CURRENTUSER_USER_PASSWORD, MD5Util.toMD5Code(password)).apply();
    }

    public String getCurrentUsername() {
        // Null until a name has been set.
        return mSharedPreferences.getString(KEY_CURRENTUSER_USERNAME, null);
    }
}
