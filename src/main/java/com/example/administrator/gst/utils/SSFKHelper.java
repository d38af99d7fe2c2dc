/*
 * Process-wide singleton that holds the application context and an SSFKModel. It answers login
 * state through UserInfoManager and keeps a few call-state flags.
 */
package com.example.administrator.gst.utils;

import android.content.Context;

import com.example.administrator.gst.manager.PreferenceManager;
import com.example.administrator.gst.manager.UserInfoManager;

public class SSFKHelper {

    protected static final String TAG = "SSFKHelper";
    private static SSFKHelper instance;
    private SSFKModel SSFKModel = null;
    private Context appContext;
    public boolean isVideoCalling;
    public boolean isVoiceCalling;
    private String username;
    private boolean alreadyNotified = false;

    private SSFKHelper() {
    }

    /**
     * Lazily creates the one instance under the class lock.
     */
    public static synchronized SSFKHelper getInstance() {
        if (instance == null) {
            instance = new SSFKHelper();
        }
        return instance;
    }

    /**
     * Must run before isLoggedIn, which passes appContext on to UserInfoManager.
     */
    public void init(Context context) {
        appContext = context;
        SSFKModel = new SSFKModel(context);
        PreferenceManager.init(context);
    }

    public SSFKModel getModel() {
        return SSFKModel;
    }

    /**
     * Only the first call sets the flag. Later calls return early.
     */
    public synchronized void notifyForRecevingEvents() {
        if (alreadyNotified) {
            return;
        }
        alreadyNotified = true;
    }


    public boolean isLoggedIn() {
        return UserInfoManager.getInstance(appContext).isLogin();
    }

    public void logout(boolean isServerInitiated) {
    }
}
