// Stand-in for com.umeng.commonsdk.UMConfigure of UMeng common (com.umeng.umsdk:common 9.8.9).
// The real SDK's classes fail JVM bytecode verification (no stack map frames), so it cannot load
// under Robolectric; this stand-in sends no statistics anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * 友盟基础组件初始化
 */
public class UMConfigure {

    private static final String TAG = "UMConfigure";

    /** 设备类型：手机 */
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
