/*
 * Binds exactly like IndicatorViewPager. Its listener interface extends the parent's, so it can be
 * passed to setOnIndicatorPageChangeListener.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.support.v4.view.ViewPager;

/**
 * 与 IndicatorViewPager 相同的绑定，配合 RemoveViewIndicatorPagerAdapter（离开的页面会从 ViewPager 移除）使用。
 */
public class RemoveViewIndicatorViewPager extends IndicatorViewPager {

    public interface OnIndicatorPageChangeListener extends IndicatorViewPager.OnIndicatorPageChangeListener {
    }

    public RemoveViewIndicatorViewPager(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        super(indicatorView, viewPager);
    }
}
