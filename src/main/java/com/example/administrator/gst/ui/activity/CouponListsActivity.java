/*
 * Hosts coupon pages in a ViewPager under a scrolling tab indicator. The pages are BaseView
 * objects rather than fragments, so the activity forwards lifecycle calls to them itself. It calls
 * onResume on a page when that page becomes current, and onDestroy on every page when the activity
 * is destroyed. One page is built, a CouponView with status "def", and tab titles come from the
 * coupon_titles string array. The caller's "from" value is read from the launching intent.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.view.CouponView;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表页
 */
public class CouponListsActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
    private ScrollIndicatorView mOrderIndicator;
    private ViewPager mOrderViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private String[] titles;
    /**
     * Pages indexed by tab position; the page-change callback and the adapter rely on this order.
     */
    private List<BaseView> mContentViews = new ArrayList<>();
    private static final String KEY_FROM = "key_from";
    private String mFrom;
    private LinearLayout mLlytGY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_coupon);
        // Reads the extra before views are built.
        getFrom();
        initView();
    }

    private void getFrom() {
        mFrom = getIntent().getStringExtra(KEY_FROM);
    }

    private void initView() {
        initTitle();
        mOrderIndicator = (ScrollIndicatorView) findViewById(R.id.order_indicator);
        mOrderViewPager = (ViewPager) findViewById(R.id.viewPager);
        initContentView();
        initViewPager();
    }

    private void initContentView() {
        mContentViews.add(new CouponView(this).setCouponStatus("def"));
    }

    private void initViewPager() {
        // A limit equal to the page count keeps every page attached, so switching tabs does not
        // rebuild them.
        mOrderViewPager.setOffscreenPageLimit(mContentViews.size());
        // Tab text switches between color_BA5337 and col_theme as the selection moves, at size 16
        // in both states.
        mOrderIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.color_BA5337), getResources().getColor(R.color.col_theme)).setSize(16, 16));
        titles = getResources().getStringArray(R.array.coupon_titles);
        mOrderIndicator.setSplitAuto(true);
        mIndicatorViewPager = new IndicatorViewPager(mOrderIndicator, mOrderViewPager);
        mIndicatorViewPager.setIndicatorScrollBar(new ColorBar(this, getResources().getColor(R.color.color_BA5337), 2));
        // Titles and views are paired by index.
        IndicatorPagerAdapter indicatorPagerAdapter = new IndicatorPagerAdapter(this, titles, mContentViews);
        mIndicatorViewPager.setAdapter(indicatorPagerAdapter);
        //是否平滑切换
        mIndicatorViewPager.setCurrentItem(0, false);
        // The listener is registered after setCurrentItem, so selecting page 0 triggers no
        // callback and the first page is resumed by hand below.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
        mContentViews.get(0).onResume();
    }

    @Override
    public void onIndicatorPageChange(int preItemPosition, int currentItemPosition) {
        // currentItemPosition indexes mContentViews directly, which relies on the adapter keeping
        // the list order.
        mContentViews.get(currentItemPosition).onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Each page view is torn down after the activity's own teardown.
        for (BaseView mContentView : mContentViews) {
            mContentView.onDestroy();
        }
    }

    /**
     * Static launcher: a logged-out user is sent to login; otherwise "from" travels to the new
     * screen as the KEY_FROM extra.
     */
    public static void startCouponListActivity(Context context, String from) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            Intent intent = new Intent(context, CouponListsActivity.class);
            intent.putExtra(KEY_FROM, from);
            context.startActivity(intent);
        }
    }

    private void initTitle() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        setTopBarLeftButton(R.drawable.ic_white_back, onClickListener);
        // Hides the view with id title.
        mLlytGY = (LinearLayout) $(R.id.title);
        mLlytGY.setVisibility(View.GONE);
        setTopBarTitle(getString(R.string.couponlist));
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

}
