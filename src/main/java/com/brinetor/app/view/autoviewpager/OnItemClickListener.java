package com.brinetor.app.view.autoviewpager;

/**
 * {@link ConvenientBanner} 页面的点击回调.
 */
public interface OnItemClickListener {

    /**
     * @param position 被点击页面的数据在列表中的位置.
     */
    void onItemClick(int position);
}
