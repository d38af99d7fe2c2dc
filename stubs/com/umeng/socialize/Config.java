// Stand-in for com.umeng.socialize.Config of the UMeng share SDK (not served by the package
// registries): the global share switches the app sets at start-up.
package com.umeng.socialize;

/**
 * 友盟分享全局开关
 */
public class Config {

    /** 新浪分享是否走友盟的默认页面 */
    public static boolean isUmengSina = true;

    /** 未安装客户端时是否跳转应用商店 */
    public static boolean isJumptoAppStore = true;
}
