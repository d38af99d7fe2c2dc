/*
 * Keeps a ScrollIndicatorView and a ViewPager in step, each driving the other. A tab click either
 * switches the page without animation or, on the current tab, goes to the adapter's
 * onTabReselected. Page scroll events move the indicator's bar, and onPageSelected moves the
 * indicator's selection and reports the previous and new page. setAdapter hands the same adapter
 * to both views and must run before either shows anything.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;

/**
 * 把 ScrollIndicatorView 和 ViewPager 绑在一起：点击Tab切换 ViewPager 的页面，滑动 ViewPager 时
 * 指示器的下划线跟随移动并选中当前页；页面切换时回调 OnIndicatorPageChangeListener(preItem, currentItem)。
 * 同一个 ViewPager 重新绑定时，新的 IndicatorViewPager 会替换旧的页面监听。
 */
public class IndicatorViewPager {
    protected ScrollIndicatorView mIndicatorView;
    protected ViewPager mViewPager;
    /**
     * Null until setAdapter, which is why the reselect path checks it.
     */
    private IndicatorPagerAdapter mAdapter;
    private OnIndicatorPageChangeListener mOnIndicatorPageChangeListener;
    /**
     * The last position seen by onPageSelected or setAdapter, kept so the listener can be given
     * preItem.
     */
    private int mCurrentItem;

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    public IndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        mIndicatorView = indicatorView;
        mViewPager = viewPager;
        mIndicatorView.setOnItemSelectListener(new ScrollIndicatorView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // The indicator has already changed its own selection before calling back, so
                // equal positions can only mean the tab that was already current was tapped.
                if (select == preSelect) {
                    if (mAdapter != null) {
                        mAdapter.onTabReselected(selectItemView, select);
                    }
                } else {
                    // The ViewPager then fires onPageSelected, which sets the indicator to the
                    // same position again. This repeats the state the click already set.
                    mViewPager.setCurrentItem(select, false);
                }
            }
        });
        // 用 setOnPageChangeListener 而不是 add，重新绑定时旧的监听被替换
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forwards each scroll frame so the bar slides between tabs while the user drags.
                mIndicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Read before overwriting, otherwise preItem would always equal position.
                int preItem = mCurrentItem;
                mCurrentItem = position;
                mIndicatorView.setCurrentItem(position);
                if (mOnIndicatorPageChangeListener != null) {
                    mOnIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setIndicatorScrollBar(ColorBar scrollBar) {
        mIndicatorView.setScrollBar(scrollBar);
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        mAdapter = adapter;
        // The ViewPager takes the adapter first, so the position read below is the one it shows
        // with this adapter.
        mViewPager.setAdapter(adapter);
        mIndicatorView.setAdapter(adapter);
        // Syncs by hand so the indicator and the next preItem start from the page actually shown.
        mCurrentItem = mViewPager.getCurrentItem();
        mIndicatorView.setCurrentItem(mCurrentItem);
    }

    public void setCurrentItem(int item, boolean anim) {
        mViewPager.setCurrentItem(item, anim);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mOnIndicatorPageChangeListener = listener;
    }
}
