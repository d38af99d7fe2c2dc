/*
 * Pull-to-refresh grid that pages data through a PageListListener: pulling down asks for a
 * refresh, and pulling up or scrolling to the last item asks for the next page. The listener
 * reports the loaded count and the page size, setTotalCount gives the full total, and hasMoreData
 * and the page number are derived from these. isLoading blocks repeat requests until the host
 * calls onFetchComplete, which closes the refresh indicator and sets the mode. hasMoreData needs a
 * listener to be set and a nonzero page size.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;
import com.brinetor.app.view.pulltorefresh.PullToRefreshGridView;

public class PageGridView extends PullToRefreshGridView implements PullToRefreshBase.OnRefreshListener2 {

    public interface PageListListener {
        void onRefresh();

        void onLoadMore(int page);

        int getCurrentLoadedCount();

        int getPageCount();
    }

    private AbsListView.OnScrollListener mOnScrollListener;

    private boolean isLoading;

    private PageListListener mPageListListener = null;

    private int mTotalCount = 0;

    private static final int START_LOAD_OFFSET = 2;

    private boolean mScrollable = true;

    public PageGridView(Context context) {
        super(context);
        initListView();
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }

    public PageGridView(Context context, Mode mode) {
        super(context, mode);
        initListView();
    }

    public PageGridView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        initListView();
    }

    public void setScrollable(boolean b) {
        this.mScrollable = b;
        // Each call installs a touch listener on the inner grid that asks the parent not to
        // intercept while scrolling is on; it reads the field at touch time, so the flag is what
        // decides.
        getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(mScrollable);
                return false;
            }
        });
    }

    public void setScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off, this method and onInterceptTouchEvent claim every event, so
        // neither the grid nor the pull gesture gets any.
        if (!mScrollable) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mScrollable) {
            return true;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    private void initListView() {
        // Paging starts disabled; onFetchComplete turns it on once data has loaded.
        setMode(Mode.DISABLED);
        setOnRefreshListener(this);
        setScrollingWhileRefreshingEnabled(true);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Auto-loading needs no load in flight and a non-empty adapter.
                if (!isLoading && getRefreshableView().getAdapter() != null && getRefreshableView().getAdapter().getCount() > 0) {
                    if (hasMoreData()) {
                        // firstVisibleItem > 0 skips a grid whose items all fit on screen without
                        // scrolling.
                        if (firstVisibleItem > 0 && totalItemCount >= 0) {
                            int lastVisibleItem = firstVisibleItem + visibleItemCount;
                            // e.g. first 16, visible 4 and total 20 mean the last item is on
                            // screen.
                            if (lastVisibleItem > 0 && lastVisibleItem == totalItemCount) {
                                // Only in BOTH mode, which onFetchComplete sets after data loads.
                                if (getMode() == Mode.BOTH) {
                                    // Passing null works because the parameter is not read.
                                    onPullUpToRefresh(null);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (mPageListListener != null) {
            mPageListListener.onRefresh();
        } else {
            return;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Otherwise the pull indicator is closed at once so it does not stay open.
        if (mPageListListener != null && hasMoreData() && !isLoading) {
            isLoading = true;
            mPageListListener.onLoadMore(getCurPage(mPageListListener.getCurrentLoadedCount(), mPageListListener.getPageCount()));
        } else {
            onRefreshComplete();
        }
    }

    public void setTotalCount(int nTotalCount) {
        this.mTotalCount = nTotalCount;
    }

    public void setPageListListener(PageListListener pageListListener) {
        this.mPageListListener = pageListListener;
    }

    private int getCurPage(int nCurrentLoadedCount, int nPageCount) {
        // e.g. 40 loaded with page size 20 gives page 3; nothing loaded gives page 1.
        return (nCurrentLoadedCount > 0 && nPageCount > 0) ? (1 + nCurrentLoadedCount / nPageCount) : 1;
    }

    public boolean hasMoreData() {
        // Needs fewer items than the total and a full last page: 40 of 100 at page size 20 has
        // more, but 45 does not, since 45 % 20 is 5.
        return mPageListListener.getCurrentLoadedCount() < mTotalCount
                && (mPageListListener.getCurrentLoadedCount() % mPageListListener.getPageCount() == 0);
    }

    public void onFetchComplete() {
        if (mPageListListener == null) {
            return;
        }
        // Closes the indicator, and clearing isLoading afterwards lets the next page request
        // through.
        onRefreshComplete();

        isLoading = false;

        if (hasMoreData()) {
            setMode(Mode.BOTH);
        } else {
            setMode(Mode.BOTH);
        }

        // With nothing loaded, paging is switched off again, overriding the mode set above.
        if (mPageListListener.getCurrentLoadedCount() == 0) {
            setMode(Mode.DISABLED);
        }
    }
}
