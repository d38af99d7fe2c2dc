// Stand-in for com.umeng.socialize.UMShareAPI of the UMeng share SDK and its WeChat sign-in (not
// served by the package registries). WeChat counts as installed, and its sign-in succeeds, only
// when the Java system property "umeng.test.openid" is set; the sign-in then reports that openid
// and the access token from "umeng.test.token". No other platform is installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟分享/第三方登录入口（单例）
 */
public class UMShareAPI {

    /** 测试微信账号的 openid 设置项 */
    public static final String KEY_TEST_OPENID = "umeng.test.openid";
    /** 测试微信账号的 access_token 设置项 */
    public static final String KEY_TEST_TOKEN = "umeng.test.token";

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * 是否安装了平台客户端：只有设置了测试微信账号时微信才算已安装
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                && System.getProperty(KEY_TEST_OPENID) != null;
    }

    /**
     * 授权并获取用户信息，结果（openid、access_token）通过 listener 回调
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (!isInstall(activity, platform)) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE,
                    new IllegalStateException(platform.name() + " is not installed"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty(KEY_TEST_OPENID));
        data.put("access_token", System.getProperty(KEY_TEST_TOKEN));
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    /**
     * 授权页面返回时由宿主页面转入；这里的授权是同步完成的，无需处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
