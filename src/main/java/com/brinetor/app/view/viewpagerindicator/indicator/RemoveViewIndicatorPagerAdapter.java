/*
 * Same adapter, except pages are taken out of the ViewPager when it destroys them and put back
 * when it instantiates them again.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinetor.app.base.BaseView;

import java.util.List;

/**
 * 与 IndicatorPagerAdapter 相同，但页面离开 ViewPager 的缓存范围时（destroyItem）会从 ViewPager 中移除，
 * 再次显示时重新加入。配合 RemoveViewIndicatorViewPager 使用。
 */
public class RemoveViewIndicatorPagerAdapter extends IndicatorPagerAdapter {

    public RemoveViewIndicatorPagerAdapter(Context context, String[] titles, List<BaseView> pages) {
        super(context, titles, pages);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = getViewForPage(position);
        // Added without a parent check: this relies on destroyItem having removed the page before
        // it is instantiated again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
