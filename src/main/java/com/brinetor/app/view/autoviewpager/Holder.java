package com.brinetor.app.view.autoviewpager;

import android.content.Context;
import android.view.View;

/**
 * {@link ConvenientBanner} 一页的视图持有者：先创建页面视图，再把该页的数据填进去.
 *
 * @param <T> 页面数据类型.
 */
public interface Holder<T> {

    /**
     * 创建一页的视图.
     *
     * @param context 上下文.
     * @return 页面视图.
     */
    View createView(Context context);

    /**
     * 把数据显示到刚创建的页面视图上.
     *
     * @param context 上下文.
     * @param position 数据在列表中的位置.
     * @param data 该页的数据.
     */
    void UpdateUI(Context context, int position, T data);
}
