/*
 * Fixes the backend environment at compile time and holds a DEBUG flag that AppConfigManager.init
 * overwrites.
 */
package com.example.administrator.gst.manager;

public class Config {

    public static final AppConfigManager.NET_TYPE ENVIRONMENT = AppConfigManager.NET_TYPE.RELEASE;

    /** 调试模式 */
    public static boolean DEBUG = true;

    // 微信支付action
    public static final String ACTION_WXPAY_RESP = "ACTION_WXPAY_RESP";

}
