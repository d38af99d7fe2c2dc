/*
 * Supplies both the pages and the tabs for one indicator and ViewPager pair. The page count comes
 * from a private copy of the page list. Tabs are built on demand through getViewForTab, and
 * onTabReselected is a hook that subclasses override. instantiateItem adds a page only the first
 * time, and destroyItem leaves it in place, so every page visited stays attached to the ViewPager.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetor.app.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 指示器 + ViewPager 的适配器：第 i 页是 pages 的第 i 个 BaseView，对应的Tab是显示 titles[i] 的 TextView。
 * 页数以 pages 为准，titles 至少要有同样多的项。
 * 页面一旦加入 ViewPager 就一直留在里面（destroyItem 不移除），再次显示时直接复用；
 * 需要移除离开的页面时用 RemoveViewIndicatorPagerAdapter。
 */
public class IndicatorPagerAdapter extends PagerAdapter {
    protected Context mContext;
    private String[] mTitles;
    private List<BaseView> mPages;

    public IndicatorPagerAdapter(Context context, String[] titles, List<BaseView> pages) {
        mContext = context;
        mTitles = titles;
        // 调用方重建页面时会清空并重填同一个 List，这里保存一份，旧适配器的页数不会随之改变
        mPages = new ArrayList<>(pages);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    /**
     * 创建第 position 个Tab
     */
    View getViewForTab(int position, ViewGroup container) {
        TextView tab = new TextView(mContext);
        // The index goes straight into the array, so a titles array shorter than the page list
        // throws here.
        tab.setText(mTitles[position]);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // Side padding only; the height comes from the MATCH_PARENT params that
        // ScrollIndicatorView gives each tab.
        int padding = dip2px(10);
        tab.setPadding(padding, 0, padding, 0);
        return tab;
    }

    /**
     * 点击了已经选中的Tab，默认不处理
     */
    void onTabReselected(View tab, int position) {
    }

    View getViewForPage(int position) {
        return mPages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = getViewForPage(position);
        // Pages are never removed, so on later calls the page already has this container as its
        // parent, and adding it again would throw.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页面保留在 ViewPager 中
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the whole test.
        return view == object;
    }

    int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5
        // + 0.5 = 11 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
