/*
 * Supplies a plain GridView as the refreshable child of PullToRefreshBase and answers the base
 * class's edge checks by handing that grid to the inherited helpers isListAtTop and
 * isListAtBottom. The four constructors only forward to the matching base constructors.
 */
package com.brinetor.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Pull-to-refresh container around a GridView made in code. A pull down starts at the first row, a
 * pull up at the last row.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected GridView createRefreshableView(Context context) {
        // The grid is built with only the context, so no XML attributes reach it; attrs from the
        // two-argument constructor go only to the base constructor.
        return new GridView(context);
    }

    @Override
    protected boolean isAtTop() {
        return isListAtTop(getRefreshableView());
    }

    @Override
    protected boolean isAtBottom() {
        return isListAtBottom(getRefreshableView());
    }

    /**
     * Forwards to the inner grid, so the listener sees the grid's own scroll events, and a second
     * call replaces the first listener.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
