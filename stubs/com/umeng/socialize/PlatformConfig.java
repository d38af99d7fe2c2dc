// Stand-in for com.umeng.socialize.PlatformConfig of the UMeng share SDK (not served by the
// package registries): keeps the WeChat app id and secret the app registers.
package com.umeng.socialize;

/**
 * 分享/登录平台的 appkey 配置
 */
public class PlatformConfig {

    private static String sWeixinAppId;
    private static String sWeixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
        sWeixinAppSecret = appSecret;
    }
}
