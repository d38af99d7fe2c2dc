// Stand-in for com.umeng.socialize.ShareAction of the UMeng share SDK (not served by the package
// registries). Nothing is sent anywhere: share() keeps what it was given as the last share (read
// with getLastShare(), as the share target would receive it), then reports onStart and onResult
// through the listener given to setCallback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 一次分享：平台、内容、回调，share() 发起
 */
public class ShareAction {

    private static ShareAction sLastShare;

    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.mListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.mWeb = web;
        return this;
    }

    /**
     * This and withText drop their argument, unlike the UMeng SDK, which adds the image or text to
     * the share.
     */
    public ShareAction withExtra(UMImage image) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public UMWeb getWeb() {
        return mWeb;
    }

    /**
     * 最近一次发出的分享（替身专有，相当于分享目标收到的内容）；没有则为 null
     */
    public static ShareAction getLastShare() {
        return sLastShare;
    }

    public void share() {
        sLastShare = this;
        if (mListener != null) {
            mListener.onStart(mPlatform);
            mListener.onResult(mPlatform);
        }
    }
}
