/*
 * Connects the pull-to-refresh base to a ScrollView. isAtTop and isAtBottom tell the base when the
 * ScrollView cannot scroll any further, and the base's two pull callbacks reach the host's
 * PageListListener. Without a listener the indicator is ended at once.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

/**
 * Pull-to-refresh around a ScrollView. The one child written inside this view in a layout goes
 * into the ScrollView. Pulling down at the top calls onRefresh, pulling up at the bottom calls
 * onLoadMore, each only when the mode allows it; loadCompleted ends either.
 */
public class PageScrollView extends PullToRefreshBase<ScrollView> implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    public interface PageListListener {
        void onRefresh();

        void onLoadMore();
    }

    private PageListListener mPageListListener = null;

    public PageScrollView(Context context) {
        super(context);
        setOnRefreshListener(this);
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isAtTop() {
        // scrollY is 0 only when the top of the content is showing.
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isAtBottom() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child == null) {
            // With no content there is nothing to scroll, so pulling up is allowed.
            return true;
        }
        // 可滚动的最大距离，内容比可见区域短时为 0
        int scrollRange = Math.max(0, child.getHeight()
                - (scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()));
        // Example: a 1500px child in a 1000px ScrollView with 20px padding top and bottom leaves a
        // 960px viewport and a 540px range, so the bottom counts as reached at scrollY 540 or
        // more. A 500px child gives range 0, so top and bottom both hold.
        return scrollView.getScrollY() >= scrollRange;
    }

    public void setPageListListener(PageListListener pageListListener) {
        this.mPageListListener = pageListListener;
    }

    /**
     * Ends the refresh or load-more indicator.
     */
    public void loadCompleted() {
        onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (mPageListListener != null) {
            mPageListListener.onRefresh();
        } else {
            // Ended at once when no listener is set, so the indicator does not keep spinning.
            onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (mPageListListener != null) {
            mPageListListener.onLoadMore();
        } else {
            onRefreshComplete();
        }
    }
}
