/*
 * Shows a paged two-column grid of products for a given pid and sort value, loaded from the shop
 * list endpoint. setDatas and onResume start a first-page load. Pull-down (onRefresh) reloads page
 * 1, and pull-up (onLoadMore) fetches the next page only while mHasMoreData is set. Responses
 * reach onProcessData, which uses the action code to tell a fresh load from an appended one and
 * passes the items to onGetProductDatas. mPage, mHasMoreData and mProductsData form the shared
 * paging state, and mPage advances only when a full page arrives.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.ProductBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.GoodsAdapter;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.noscroll.NoScrollGridView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListView extends BaseView implements PageScrollView.PageListListener {
    /**
     * Action codes sent with each request and handed back to onProcessData, so a response can be
     * told apart as a page-1 refresh or an appended page.
     */
    private static final int ACTION_PRODUCT_LIST = 33;
    private static final int ACTION_PRODUCT_LIST_MORE = 22;

    /**
     * Next page to request, starting at 1; reset to 1 by every refresh and incremented only after
     * a full page arrives.
     */
    private int mPage = 1;
    /**
     * A page with exactly this many items is taken to mean more may follow; a shorter page ends
     * paging.
     */
    private int mPageSize = 6;

    private NoScrollGridView mRecy;
    private PageScrollView mRefreshNews;
    private GoodsAdapter mAdapter;

    private String mPid, mStatu;

    /**
     * Items accumulated across pages: cleared when a refresh response arrives, appended on
     * load-more, and always passed whole to the adapter.
     */
    private List<ProductBean.ResBean> mProductsData = new ArrayList<>();

    /**
     * Set by onGetProductDatas and read by onLoadMore to decide whether another request is made.
     */
    private boolean mHasMoreData;

    public ProductListView(Context context) {
        this(context, null);
    }

    public ProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_products, this);

        initView();
    }

    private void initView() {
        mRecy = (NoScrollGridView) findViewById(R.id.recycle);
        mRefreshNews = (PageScrollView) findViewById(R.id.refresh);
        // BOTH enables the pull-down and pull-up gestures, which reach onRefresh and onLoadMore
        // through the listener registered below.
        mRefreshNews.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshNews.getRefreshableView().setFillViewport(true);
        mRefreshNews.setPageListListener(this);
        mRecy.setHorizontalSpacing(19);
        mRecy.setVerticalSpacing(4);
        mRecy.setNumColumns(2);
        mAdapter = new GoodsAdapter(getContext());
        mRecy.setAdapter(mAdapter);


    }

    /**
     * Stores the pid and sort value used by every later request, loads page 1 with a progress
     * dialog right away, and returns this for chaining.
     */
    public ProductListView setDatas(String pid, String title) {
        this.mPid = pid;
        this.mStatu = title;
        requestGoodDatas(true, true, mPid, mStatu);

        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestGoodDatas(true, true, mPid, mStatu);
    }

    /**
     * With refresh set, mPage is reset to 1 and the request is tagged ACTION_PRODUCT_LIST so its
     * result replaces the list; otherwise the current mPage is sent, tagged as a load-more.
     * showProgress chooses between connectionWithProgress and connection.
     */
    private void requestGoodDatas(boolean refresh, boolean showProgress, String pid, String title) {
        Map<String, String> param = NetApi.getParams();
        param.put("pid", pid);
        param.put("sort", title);
        if (refresh) {
            mPage = 1;
        }
        // Page numbers are sent as decimal strings, for example page=2 with pagesize=6.
        param.put("page", mPage + "");
        param.put("pagesize", mPageSize + "");
        if (showProgress) {
            connectionWithProgress(refresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE, NetApi.getGetNetTask(getContext(),
                    "https://app.shopfront.example/", param, "shop_tree/shopList", ProductBean.class));
        } else {
            connection(refresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE, NetApi.getGetNetTask(getContext(),
                    "https://app.shopfront.example/", param, "shop_tree/shopList", ProductBean.class));
        }
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);

        // Ends the pull gesture's loading state and hides the progress for every response, before
        // the action is even checked.
        mRefreshNews.loadCompleted();

        dismissLodingProgress();

        if (action == ACTION_PRODUCT_LIST || action == ACTION_PRODUCT_LIST_MORE) {
            boolean refresh = (action == ACTION_PRODUCT_LIST);

            if (result.isSuccess()) {
                ProductBean bean = (ProductBean) result;
                if (bean != null && bean.getRes() != null) {
                    // isMore is the inverse of refresh, so page-1 results replace the list and
                    // later pages append to it.
                    onGetProductDatas(bean.getRes(), !refresh);
                } else {
                    showEmpty(getResources().getString(R.string.no_product));
                }
            } else if (mProductsData == null || mProductsData.isEmpty()) {
                // A failure with nothing on screen yet shows a retry screen; with items already
                // shown, only a toast appears and the grid is kept.
                tryAgain(result);
            } else {
                showLongToast(result.getErrorMessage());
            }
        }
    }

    /**
     * Uses the no-network icon when the error is a network error, and the button reloads page 1
     * with progress.
     */
    private void tryAgain(Response response) {
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty,
                response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestGoodDatas(true, true, mPid, mStatu);
                    }
                }, null, response.isNetWorkError());
    }

    /**
     * Example with a page size of 6: a refresh returning 6 items clears the list, adds 6, moves
     * mPage from 1 to 2 and sets mHasMoreData. A following load-more returning 4 items makes 10 in
     * total, leaves mPage at 2 and clears mHasMoreData. An empty page leaves mPage unchanged.
     */
    private void onGetProductDatas(List<ProductBean.ResBean> datas, boolean isMore) {
        try{
            if (datas != null) {
                if (!isMore) {
                    mProductsData.clear();
                }

                if (datas != null) {
                    int count = datas.size();

                    if (count > 0) {
                        mProductsData.addAll(datas);
                        if (count == mPageSize) {
                            mPage++;
                            mHasMoreData = true;
                        }else{
                            mHasMoreData = false;
                        }
                    }else{
                        mHasMoreData = false;
                    }
                }

                mAdapter.setData(mProductsData);

                // The empty state follows the adapter count, so a refresh that returns zero items
                // shows the no-products message.
                if(mAdapter.getCount() > 0){
                    hideEmpty();
                }else{
                    showEmpty(getResources().getString(R.string.no_products));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        requestGoodDatas(true, true, mPid, mStatu);
    }

    @Override
    public void onLoadMore() {
        if (mHasMoreData) {
            // A load-more keeps the current mPage and shows no progress dialog.
            requestGoodDatas(false, false, mPid, mStatu);
        } else {
            //到底了
            mRefreshNews.loadCompleted();
        }
    }
}
