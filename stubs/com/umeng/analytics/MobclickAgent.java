// Stand-in for com.umeng.analytics.MobclickAgent of UMeng common (com.umeng.umsdk:common 9.8.9).
// The real SDK's classes fail JVM bytecode verification (no stack map frames), so it cannot load
// under Robolectric; this stand-in sends no statistics anywhere and, in debug mode, logs the page
// events it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * 友盟统计：页面进入/离开
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    /**
     * 是否捕获未处理异常并上报；这里不上报
     */
    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onResume(Context context) {
        if (sDebugMode) {
            Log.d(TAG, "onResume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (sDebugMode) {
            Log.d(TAG, "onPause " + context.getClass().getName());
        }
    }
}
