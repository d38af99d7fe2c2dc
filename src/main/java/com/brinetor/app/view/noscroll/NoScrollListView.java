/*
 * A ListView that measures itself tall enough for all its rows, so it never scrolls on its own and
 * a scrolling parent moves it instead.
 */
package com.brinetor.app.view.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度撑开显示全部条目，用于嵌套在 ScrollView 中
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST 加最大尺寸，ListView 会按全部条目的总高度测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec; only the height is replaced.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
