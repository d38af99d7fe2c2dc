/*
 * Shows the home page advertising banner as a looping pager sized to the screen. setData sets up
 * the ConvenientBanner with dot indicators, a depth page transition and this view as its click and
 * page-change listener, then hands it the ad list. startPlay and stopPlay switch automatic turning
 * on and off.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.HomeBean;
import com.example.administrator.gst.ui.holder.HomeBannerHolder;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.ViewUtils;
import com.brinetor.app.view.autoviewpager.CBViewHolderCreator;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.brinetor.app.view.autoviewpager.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Banner
 * <p>
 */

public class HomeBannerView extends BaseView implements OnItemClickListener, ViewPager.OnPageChangeListener {

    private ConvenientBanner mBanner;
    private HomeBannerHolder mHomeBannerHolder;

    /**
     * Starts as an empty list and is replaced on each setData call by the list passed in.
     */
    private List<HomeBean.ResBean.DataAdBean> mBannerLists = new ArrayList<>();

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner, this);
        initView();
    }

    private void initView() {
        mBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // The banner spans the screen width and is half as tall; a screen 1080 pixels wide gives a
        // 1080 by 540 banner.
        ViewUtils.setLayoutParams(mBanner, MyApplication.mScreenWidth, MyApplication.mScreenWidth*1/2);
    }

    public void setData(List<HomeBean.ResBean.DataAdBean> data) {
        mBannerLists = data;

        // A null or empty list leaves the banner as it was, with no pages set by this call.
        if(mBannerLists != null
                && !mBannerLists.isEmpty()) {
            mBanner.setCanLoop(true);
            mBanner.setPointViewVisible(true);
            mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            mBanner.setIndicatorPadding(5);
            // The two drawables are the indicator dots for unselected and selected pages, in that
            // order.
            mBanner.setPageIndicator(new int[]{
                            R.drawable.icon_unselected_avd_circle,
                            R.drawable.icon_selected_avd_circle})
                    .setOnItemClickListener(this)
                    .setOnPageChangeListener(this)
                    .setPageTransformer(new DepthPageTransformer())
                    .setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            // Every page gets the same HomeBannerHolder instance, created on the
                            // first request.
                            if(mHomeBannerHolder == null) {
                                mHomeBannerHolder = new HomeBannerHolder();
                            }
                            return mHomeBannerHolder;
                        }
                    }, mBannerLists);
        }
    }

    /**
     * Starts automatic turning with 4000 as its interval, and only when the banner is not already
     * turning, so repeated calls do not restart it.
     */
    public void startPlay(long time) {
        if (!mBanner.isTurning()) {
            mBanner.startTurning(4000);
        }
    }

    /**
     * Stops only when the banner is turning, so a second call does nothing.
     */
    public void stopPlay() {
        if (mBanner.isTurning()) {
            mBanner.stopTurning();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(int position) {

    }
}
