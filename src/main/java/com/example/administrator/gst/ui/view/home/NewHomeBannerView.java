/*
 * A home-screen banner that inflates its layout in the constructor and keeps the RollPagerView it
 * contains. Each setData call rebuilds the list of picture strings from the ad entries and gives
 * it to the pager through a new ImageLoopAdapter.
 */
package com.example.administrator.gst.ui.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.HomeBean;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.autobanner.ImageLoopAdapter;
import com.brinetor.app.view.autobanner.RollPagerView;

import java.util.ArrayList;
import java.util.List;

public class NewHomeBannerView  extends BaseView {

    private List<String> mBannerLists = new ArrayList<>();
    private RollPagerView mRollPagerView;


    public NewHomeBannerView(Context context) {
        this(context, null);
    }

    public NewHomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_home_banner, this);
        initView();
    }

    private void initView() {
        mRollPagerView = (RollPagerView) findViewById(R.id.view_pager);
    }

    /**
     * Clearing first makes each call replace the earlier banners instead of adding to them.
     */
    public void setData(List<HomeBean.ResBean.DataAdBean> data) {
        if (mBannerLists != null || !mBannerLists.isEmpty()) {
            mBannerLists.clear();
        }
        // For null or empty input the list stays empty, and an adapter over that empty list is
        // still set.
        if (data != null && !data.isEmpty() && data.size() > 0) {
            for (int index = 0; index < data.size(); index++) {
                mBannerLists.add(data.get(index).getPic());
            }
        }
        // A new adapter is made on every call, so the pager always shows the list that was just
        // built.
        mRollPagerView.setAdapter(new ImageLoopAdapter(getContext(), mRollPagerView, mBannerLists));
    }

}
