/*
 * Shows a looping image banner that spans the full screen width and serves as the picture header
 * of SertopPageView. setData hands the string list to ConvenientBanner together with a single
 * ServiceImagesHolder and then starts automatic turning. stopPlay halts the turning. The
 * item-click and page-change callbacks are registered, but their bodies are empty.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.holder.ServiceImagesHolder;
import com.brinetor.app.view.autoviewpager.CBViewHolderCreator;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.brinetor.app.view.autoviewpager.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情首页
 */

public class ServiceHeadView extends RelativeLayout implements OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the same list object that was passed to setData, not a copy.
     */
    private List<String> mAdvLists = new ArrayList<String>();
    private ConvenientBanner mConvenientBanner;
    /**
     * Created on the first createHolder call and returned on every later call, so every page
     * shares this one holder instance.
     */
    private ServiceImagesHolder mHomeAdvHolder;
    private TextView mTvIndictor;


    public ServiceHeadView(Context context) {
        this(context, null);

    }

    public ServiceHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_product_detail_header, this);
        initView();
    }

    private void initView() {
        mTvIndictor = (TextView) findViewById(R.id.tv_indictor);
        mTvIndictor.setVisibility(View.GONE);
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // The banner height is two fifths of the stored screen width. For example, a width of 1080
        // px gives 1080 * 2 / 5 = 432 px, and integer division drops any fraction.
        mConvenientBanner.setLayoutParams(new RelativeLayout.LayoutParams(MyApplication.mScreenWidth, MyApplication.mScreenWidth * 2 / 5));
    }


    public void setData(List<String> datas) {
        mAdvLists = datas;

        // For a null or empty list the banner is left unconfigured, and turning is still started
        // below.
        if (mAdvLists != null && !mAdvLists.isEmpty()) {
            //循环滚动配置
            mConvenientBanner.setCanLoop(true);
            //设置指示器是否可见
            mConvenientBanner.setPointViewVisible(mAdvLists.size() > 0);
            //指定翻页指示器的位置
            mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            //设置指示器的间距
            mConvenientBanner.setIndicatorPadding(5);
            //设置图片集合
            mConvenientBanner.setOnItemClickListener(this).setOnPageChangeListener(this).setPageTransformer(new DepthPageTransformer()).setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    if (mHomeAdvHolder == null) {
                        mHomeAdvHolder = new ServiceImagesHolder();
                    }
                    return mHomeAdvHolder;
                }
            }, mAdvLists);
        }

        startPlay(4000);
    }

    /**
     * Starts ConvenientBanner's automatic page turning with 4000 passed as the turning time.
     */
    public void startPlay(long delayTime) {
        mConvenientBanner.startTurning(4000);
    }

    /**
     * Halts the automatic turning started by startPlay.
     */
    public void stopPlay() {
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(int position) {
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

}
