/*
 * Shows a category's products in four swipeable tabs, each a ProductListView sorted by a different
 * key, under a scrolling tab indicator. The constructor only inflates the layout, and setDatas
 * must then be called with the category id to build the pages and wire the pager. Switching tabs
 * resumes the newly shown page. The adapter's sort callback jumps to the fourth tab and reloads it
 * by high or low price. onDestroy is passed on to every page.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.example.administrator.gst.R;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.view.viewpagerindicator.indicator.ImgIndicatorPagerAdapter;
import com.brinetor.app.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.brinetor.app.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class ProductChildListView extends BaseView implements
        IndicatorViewPager.OnIndicatorPageChangeListener, ImgIndicatorPagerAdapter.Callback {
    private ScrollIndicatorView mOrderIndicator;
    private ViewPager mOrderViewPager;
    private String[] titles;
    private ImgIndicatorPagerAdapter mAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * A page's place in this list is its tab index; the adapter pairs pages with titles by that
     * index, and getStatus relies on index 3.
     */
    private List<BaseView> mContentViews = new ArrayList<>();
    private String mPid;
    private ProductListView mCurrtView;//价格排序页面

    private LayoutInflater mInflate;

    public ProductChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflate = LayoutInflater.from(context);
        // Nothing is bound here; the views are looked up in initViewPager, which runs only from
        // setDatas.
        mInflate.inflate(R.layout.layout_child, this);
    }


    public ProductChildListView(Context context) {
        this(context, null);
    }

    public ProductChildListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initContentView() {
        // Each page gets the same category id and its own sort key; setDatas returns the page
        // itself, so it can be added inline.
        mContentViews.add(new ProductListView(getContext()).setDatas(mPid, "tj"));
        mContentViews.add(new ProductListView(getContext()).setDatas(mPid, "hot"));
        mContentViews.add(new ProductListView(getContext()).setDatas(mPid, "new"));
        mContentViews.add(new ProductListView(getContext()).setDatas(mPid, "low_price"));
    }

    private void initViewPager() {
        mOrderIndicator = (ScrollIndicatorView) findViewById(R.id.order_indicator);
        mOrderViewPager = (ViewPager) findViewById(R.id.viewPager);
        // With the offscreen limit equal to the page count, all pages stay alive once created
        // instead of being rebuilt on each swipe.
        mOrderViewPager.setOffscreenPageLimit(mContentViews.size());
        mOrderIndicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(getResources().getColor(R.color.col_theme),
                        getResources().getColor(R.color.color_B4B2B1))
                .setSize(14, 13));
        titles = getContext().getResources().getStringArray(R.array.good_type);
        mOrderIndicator.setSplitAuto(true);
        mIndicatorViewPager = new IndicatorViewPager(mOrderIndicator, mOrderViewPager);
        mAdapter = new ImgIndicatorPagerAdapter(getContext(), titles, mContentViews);
        mAdapter.setCallback(this);
        mIndicatorViewPager.setAdapter(mAdapter);
        mIndicatorViewPager.setOnIndicatorPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys each child page after this view's own teardown, since the pages are owned by
        // this list.
        for (BaseView view : mContentViews) {
            view.onDestroy();
        }
    }


    /**
     * Call once after construction; the pages must exist before initViewPager, because it sizes
     * the offscreen limit and builds the adapter from them.
     */
    public ProductChildListView setDatas(String pid) {
        mPid = pid;
        initContentView();
        initViewPager();
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onIndicatorPageChange(int preItem, int currentItem) {
        // currentItem indexes mContentViews directly; only the new page is resumed, and the
        // previous page gets no call.
        mContentViews.get(currentItem).onResume();
    }


    /**
     * 排序
     */
    @Override
    public void getStatus(boolean statusHigh) {
        // Index 3 is the fourth page, first created with "low_price"; the pager jumps there
        // without animation and reloads, so statusHigh true gives "high_price" and false gives
        // "low_price" again.
        int index = 3;
        mCurrtView = (ProductListView) mContentViews.get(index);
        mIndicatorViewPager.setCurrentItem(3, false);
        mCurrtView.setDatas(mPid, statusHigh ? "high_price" : "low_price");
    }

}
