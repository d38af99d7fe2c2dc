// Stand-in for com.umeng.socialize.media.UMImage of the UMeng share SDK (not served by the
// package registries): an image to share, from a URL/path or a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享图片
 */
public class UMImage {

    private String mImageUrl;
    private int mResId;
    private UMImage mThumb;

    public UMImage(Context context, String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * The Context is ignored here; the SDK's UMImage reads the resource through it.
     */
    public UMImage(Context context, int resId) {
        this.mResId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.mThumb = thumb;
    }

    /** 图片资源 id；由地址构造的图片为 0（替身专有） */
    public int getResId() {
        return mResId;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }
}
