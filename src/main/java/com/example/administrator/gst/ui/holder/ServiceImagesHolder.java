/*
 * Carousel page holder for image URL strings on the service detail layout: createView inflates the
 * page and caches its image view, then UpdateUI loads each URL into that cached view.
 */
package com.example.administrator.gst.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.administrator.gst.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.autoviewpager.Holder;

/**
 * 自定义的图片轮播的holder.
 */
public class ServiceImagesHolder implements Holder<String> {

    private View mItemView;
    private SimpleDraweeView mImgView;

    /**
     * 创建view.
     *
     * @param context 上下文.
     *
     * @return 轮播图布局.
     */
    @Override
    public View createView(Context context) {
        // Inflated without a parent so the carousel controls attachment and layout params.
        mItemView = LayoutInflater.from(context).inflate(R.layout.item_service_detail, null);

        mImgView = (SimpleDraweeView) mItemView.findViewById(R.id.image);

        return mItemView;
    }

    /**
     * 给view添加图片和文字.
     *
     * @param context 上下文.
     * @param position 当前banner的位置.
     * @param data 该条数据.
     */
    @Override
    public void UpdateUI(Context context, final int position, final String data) {
        // The URL is handed to the loader unchanged; no blank check happens here.
        ImageLoader.loadImage(mImgView, data);
    }
}
