/*
 * Wraps the Umeng share SDK's platform-info call for third-party sign-in. thirdLogin starts the
 * request, and the SDK later calls the inner mUMAuthListener. That listener funnels every outcome
 * into one loginResult callback: the data map on completion, and null on error or cancel. Set the
 * listener before calling thirdLogin, because results that arrive while it is null are dropped.
 */
package com.example.administrator.gst.manager.share;

import android.app.Activity;
import android.content.Context;

import com.brinetor.app.utils.AppLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 友盟第三方登录（微信等）：取平台用户信息（openid、access_token 等）并回调给页面
 * 调用页面需在 onActivityResult 中转给 UMShareAPI.get(this).onActivityResult
 */
public class UMThirdLoginManager {

    /**
     * 构造时传入的 context 必须是 Activity
     */
    private Activity mActivity;

    private UMShareAPI mShareAPI;

    private UMThirdLoginListener mUMThirdLoginListener;

    /**
     * The cast throws ClassCastException when context is not an Activity, so pass the Activity
     * itself rather than its application context.
     */
    public UMThirdLoginManager(Context context) {
        this.mActivity = (Activity) context;
        this.mShareAPI = UMShareAPI.get(context);
    }

    public void setUMThirdLoginListener(UMThirdLoginListener listener) {
        this.mUMThirdLoginListener = listener;
    }

    /**
     * 是否安装了该平台的客户端
     */
    public boolean isInstall(SHARE_MEDIA platform) {
        return mShareAPI.isInstall(mActivity, platform);
    }

    /**
     * 第三方登录：授权并获取用户信息，结果通过 loginResult 回调
     */
    public void thirdLogin(SHARE_MEDIA platform) {
        mShareAPI.getPlatformInfo(mActivity, platform, mUMAuthListener);
    }

    /**
     * As a field initializer this runs during construction, so it exists before any thirdLogin
     * call passes it to the SDK.
     */
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (mUMThirdLoginListener != null) {
                mUMThirdLoginListener.loginResult(platform, data);
            }
        }

        // 授权失败或取消时回调空结果
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The error is only logged here. The listener cannot tell an error from a cancel,
            // since both deliver a null map.
            AppLog.e("lsj", "thirdLogin onError==" + platform.name() + ">>Throwable==" + t);
            if (mUMThirdLoginListener != null) {
                mUMThirdLoginListener.loginResult(platform, null);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (mUMThirdLoginListener != null) {
                mUMThirdLoginListener.loginResult(platform, null);
            }
        }
    };

    public interface UMThirdLoginListener {

        /**
         * @param map 平台返回的用户信息，失败或取消时为 null
         */
        void loginResult(SHARE_MEDIA platform, Map<String, String> map);

        void deleteOauth(SHARE_MEDIA platform, Map<String, String> map);
    }
}
