/*
 * Puts a SwipeMenuListView under the pull-to-refresh base and forwards the base's two pull
 * callbacks to a PageListListener, ending the indicator at once when none is set. Unlike
 * PageListView it has no end-of-list loading, no more-data flag and no footer; pull-up always
 * reaches the listener.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;
import com.brinetor.app.view.swipemenulistview.SwipeMenuListView;

/**
 * Pull-to-refresh around a SwipeMenuListView. Pulling down at the top calls onPullDownToRefresh,
 * pulling up at the bottom calls onPullUpToRefresh, each only when the mode allows it.
 * setCanPull(false) turns the pull gestures off, leaving the rows' swipe menus alone.
 */
public class PageSwipeListView extends PullToRefreshBase<SwipeMenuListView>
        implements PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

    public interface PageListListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /**
     * Null means each pull ends its indicator at once.
     */
    private PageListListener mPageListListener = null;

    /**
     * Read on every touch event, so a change takes effect from the next event, even in the middle
     * of a screen's life.
     */
    private boolean mCanPull = true;

    public PageSwipeListView(Context context) {
        super(context);
        setOnRefreshListener(this);
    }

    public PageSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context) {
        return new SwipeMenuListView(context);
    }

    @Override
    protected boolean isAtTop() {
        return isListAtTop(getRefreshableView());
    }

    @Override
    protected boolean isAtBottom() {
        return isListAtBottom(getRefreshableView());
    }

    public void setPageListListener(PageListListener pageListListener) {
        this.mPageListListener = pageListListener;
    }

    /**
     * false turns the pull gestures off: touches go straight to the list.
     */
    public void setCanPull(boolean canPull) {
        this.mCanPull = canPull;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Skipping the base entirely means this view never intercepts, so every event goes on to
        // the list.
        if (!mCanPull) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also reports the touch as unhandled, so a gesture that reached this view itself passes
        // up to the parent.
        if (!mCanPull) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (mPageListListener != null) {
            mPageListListener.onPullDownToRefresh();
        } else {
            onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (mPageListListener != null) {
            mPageListListener.onPullUpToRefresh();
        } else {
            onRefreshComplete();
        }
    }
}
