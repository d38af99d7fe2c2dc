/*
 * Shows a product's images as a square, looping, auto-turning carousel with a "current/total"
 * counter above it. setData hands the image URLs to a ConvenientBanner with a depth page
 * transition and this view as page listener, then starts turning. Each page selection rewrites the
 * counter from the banner's current item and the size of the stored list.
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
import com.example.administrator.gst.ui.holder.GoodsImagesHolder;
import com.brinetor.app.view.autoviewpager.CBViewHolderCreator;
import com.brinetor.app.view.autoviewpager.ConvenientBanner;
import com.brinetor.app.view.autoviewpager.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProductHeadView extends RelativeLayout implements OnItemClickListener
        , ViewPager.OnPageChangeListener {

    /**
     * setData replaces this with the caller's list rather than copying it; the counter reads its
     * size.
     */
    private List<String> mAdvLists = new ArrayList<>();
    private TextView mTvIndictor;
    private GoodsImagesHolder mHomeAdvHolder;
    private ConvenientBanner mConvenientBanner;


    public ProductHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_product_detail_header, this);
        initView();
    }


    public ProductHeadView(Context context) {
        this(context, null);
    }

    public ProductHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        mTvIndictor = (TextView) findViewById(R.id.tv_indictor);
        mTvIndictor.setVisibility(View.VISIBLE);
        mConvenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        // Width and height are both the screen width, so the banner is always square across the
        // full screen.
        mConvenientBanner.setLayoutParams(new LayoutParams(MyApplication.mScreenWidth,
                MyApplication.mScreenWidth));
    }

    public void setData(List<String> imgLists) {
        // The list is stored before the check, so a null or empty list is kept too, and the
        // counter then stays unchanged.
        mAdvLists = imgLists;
        if (mAdvLists != null && !mAdvLists.isEmpty()) {
            mConvenientBanner.setCanLoop(true);
            mConvenientBanner.setPointViewVisible(false);
            mConvenientBanner.setPageIndicatorAlign(ConvenientBanner
                    .PageIndicatorAlign.CENTER_HORIZONTAL);
            mConvenientBanner.setIndicatorPadding(5);
            mConvenientBanner.setOnItemClickListener(this).setOnPageChangeListener(this)
                    .setPageTransformer(new DepthPageTransformer())
                    .setPages(new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            // The creator is built lazily and then returns the same holder
                            // instance on every later call.
                            if (mHomeAdvHolder == null) {
                                mHomeAdvHolder = new GoodsImagesHolder();
                            }
                            return mHomeAdvHolder;
                        }
                    }, mAdvLists);
        }
        // Turning starts even when no images were set.
        startPlay(4000);
    }


    public void startPlay(long duration) {
        mConvenientBanner.startTurning(4000);
    }


    public void stopPlay() {
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The counter uses the banner's current item instead of the position argument; for example
        // item 0 of 5 images shows "1/5".
        int postions = mConvenientBanner.getCurrentItem();
        if (mAdvLists != null && mAdvLists.size() > 0) {
            mTvIndictor.setText((postions + 1) + "/" + mAdvLists.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
