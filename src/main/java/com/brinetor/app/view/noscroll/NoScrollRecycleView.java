/*
 * A RecyclerView that measures itself tall enough for every item and takes no part in nested
 * scrolling, so an enclosing scroll container does all the scrolling.
 */
package com.brinetor.app.view.noscroll;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 不滚动的 RecyclerView：关闭嵌套滑动并撑开高度显示全部条目，滑动交给外层的 ScrollView
 */
public class NoScrollRecycleView extends RecyclerView {

    public NoScrollRecycleView(Context context) {
        super(context);
        init();
    }

    public NoScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With nested scrolling off, a fling inside this view is not shared with a
        // nested-scrolling parent; every constructor calls this so the setting holds however the
        // view is created.
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height becomes an AT_MOST spec with the largest size a MeasureSpec can hold beside
        // its mode bits, so the layout manager can measure every item; the width spec is kept as
        // given.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
