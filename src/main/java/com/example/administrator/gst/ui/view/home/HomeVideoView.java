/*
 * Shows a single video image on the home page that opens the video list when tapped. setData loads
 * the image from the given address, or hides it when the address is empty.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.activity.VideoListActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

/**
 * 首页视频View
 * <p>
 */

public class HomeVideoView extends BaseView implements View.OnClickListener{

    private SimpleDraweeView mImg;

    public HomeVideoView(Context context) {
        this(context, null);
    }

    public HomeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_video, this);
        initView();
    }

    private void initView() {
        mImg = (SimpleDraweeView) findViewById(R.id.img);
        setListener();
    }

    private void setListener() {
        mImg.setOnClickListener(this);
    }

    /**
     * A null or empty address hides the image with GONE, so it takes no space and cannot be
     * tapped. A non-empty address loads the image and makes it visible again.
     */
    public void setData(String mData) {
        if (!TextUtils.isEmpty(mData)) {
            ImageLoader.loadImage(mImg, mData);
            mImg.setVisibility(View.VISIBLE);
        }else {
            mImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                // The video list opens the same way whatever image was loaded.
                VideoListActivity.startVideoListActivity(getContext());
                break;
        }
    }

}
