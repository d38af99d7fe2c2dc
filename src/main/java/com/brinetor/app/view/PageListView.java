/*
 * Wraps a ListView in the pull-to-refresh base and turns its refresh callbacks into page loads on
 * a PageListListener. Loads start three ways: pull-down, pull-up, and a scroll listener that
 * starts a refresh when the last row shows. mHasMoreData changes only on a successful
 * loadCompleted. mAutoLoadCount holds the row count that last started a load and stops the scroll
 * listener from firing again for the same rows. loadCompleted also adds or removes a
 * non-selectable footer line.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

/**
 * List that loads pages. Pulling down at the top calls onPullDownToRefresh; pulling up at the
 * bottom, or scrolling to the last row, calls onPullUpToRefresh while more pages are expected (see
 * loadCompleted). setCanPull(false) turns the pull gestures off; loading on reaching the last row
 * stays on.
 */
public class PageListView extends PullToRefreshBase<ListView> implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Callbacks for the host, which loads the data and then calls loadCompleted.
     */
    public interface PageListListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private PageListListener mPageListListener = null;

    private boolean mCanPull = true;

    /** Until loadCompleted says otherwise, a next page is assumed and the listener decides. */
    private boolean mHasMoreData = true;

    /** Row count when the last row last started a load: that end of list loads once per completed load. */
    private int mAutoLoadCount = -1;

    private TextView mNoMoreView;

    public PageListView(Context context) {
        super(context);
        initListView();
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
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
     * Registers this view as its own refresh listener, so the base's pull callbacks arrive at the
     * overrides below.
     */
    private void initListView() {
        setOnRefreshListener(this);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 显示到最后一行时自动加载下一页：列表有数据、没有正在刷新、还有更多，且模式允许上拉
                ListView listView = getRefreshableView();
                // Headers and footers, the no-more footer among them, are subtracted so that a
                // list holding only footers never starts a load.
                int dataCount = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
                // Example: 20 data rows, no headers, totalItemCount 20. When rows 12 to 19 show,
                // 12 + 8 >= 20 starts one load and stores 20. Further scroll events with 20 rows
                // are ignored until loadCompleted succeeds, a pull-down resets the count, or the
                // row count changes.
                if (dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != mAutoLoadCount && mHasMoreData && mPageListListener != null
                        && !isRefreshing() && (getMode() == Mode.BOTH || getMode() == Mode.PULL_FROM_END)) {
                    // Stored before the refresh starts, so scroll events fired while it starts
                    // already see it.
                    mAutoLoadCount = totalItemCount;
                    startRefreshing(true);
                }
            }
        });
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

    /**
     * Returning false from both touch handlers keeps the base's pull logic from ever seeing the
     * gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mCanPull) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanPull) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh starts again from page 1, so the end of the list may load again.
        mAutoLoadCount = -1;
        if (mPageListListener != null) {
            mPageListListener.onPullDownToRefresh();
        } else {
            // With no listener nothing would end the indicator, so it is ended at once.
            onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up with nothing to load just ends the indicator, so it never stays stuck.
        if (mPageListListener != null && mHasMoreData) {
            mPageListListener.onPullUpToRefresh();
        } else {
            onRefreshComplete();
        }
    }

    /**
     * Call after a page has been shown. Ends the refresh indicator.
     *
     * @param success    whether the page loaded; after a failure the previous hasMore is kept
     * @param hasMore    whether another page may follow; false stops pull-up and end-of-list
     *                   loading until a later call says true
     * @param showNoMore whether a "no more" line is shown below the last row when nothing follows
     * @param noMoreText text of that line; null shows the default text
     */
    public void loadCompleted(boolean success, boolean hasMore, boolean showNoMore, String noMoreText) {
        // Ended first and on every outcome, so a failed load still stops the indicator.
        onRefreshComplete();
        if (success) {
            // On failure both fields keep their values: the stored row count stays, so reaching
            // the same last row does not retry until a success or a pull-down.
            mHasMoreData = hasMore;
            mAutoLoadCount = -1;
        }
        ListView listView = getRefreshableView();
        if (!mHasMoreData && showNoMore) {
            // Created once and reused; later calls only change its text.
            if (mNoMoreView == null) {
                mNoMoreView = new TextView(getContext());
                mNoMoreView.setGravity(Gravity.CENTER);
                // 12dp in pixels, rounded to the nearest pixel; at density 2 this is 24px.
                int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
                mNoMoreView.setPadding(0, padding, 0, padding);
                // Passing false for isSelectable keeps the footer from being clicked or selected
                // as a row.
                listView.addFooterView(mNoMoreView, null, false);
            }
            mNoMoreView.setText(TextUtils.isEmpty(noMoreText) ? "没有更多了" : noMoreText);
        } else if (mNoMoreView != null) {
            // Removed when more data may follow or showNoMore is false, so a later no-more state
            // builds a new footer.
            listView.removeFooterView(mNoMoreView);
            mNoMoreView = null;
        }
    }
}
