/*
 * Shows a two-column product grid for one pid and sort value, fetched five items at a time from
 * the shop list endpoint. setDatas, onResume, pull-down refresh and the retry button all request
 * page one. Pull-up requests the next page only while the previous page came back full. Every
 * reply arrives in onProcessData, which ends the pull animation, replaces or appends mProductsData
 * according to the action code, and then gives the whole list to the adapter.
 */
package com.example.administrator.gst.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.ProductBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.GoodsAdapter;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.noscroll.NoScrollGridView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotFragment extends BaseFragment implements PageScrollView.PageListListener{
    /**
     * Action codes tag each request so onProcessData can tell an appended page (22) from a fresh
     * first page (33).
     */
    private static final int ACTION_PRODUCT_LIST_MORE = 22;
    private static final int ACTION_PRODUCT_LIST = 33;
    private NoScrollGridView mRecy;
    private PageScrollView mRefreshNews;
    private GoodsAdapter mAdapter;
    /**
     * Next page number to request; reset to 1 on refresh and advanced only after a full page
     * arrives.
     */
    private int mPage = 1;
    /**
     * A reply with exactly this many items is taken as a sign that more pages may follow.
     */
    private int mPageSize = 5;
    /**
     * Set in onGetProductDatas and checked by onLoadMore before asking for another page.
     */
    private boolean mHasMoreData;
    private String mPid;
    private String mStatu;
    /**
     * Items accumulated across pages; the adapter is always handed this whole list.
     */
    private List<ProductBean.ResBean> mProductsData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.layout_products;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
    private void initView() {
        mRecy = (NoScrollGridView) findViewById(R.id.recycle);
        mRefreshNews = (PageScrollView) findViewById(R.id.refresh);
        // BOTH enables pull-down refresh and pull-up load more, which arrive here as onRefresh and
        // onLoadMore.
        mRefreshNews.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshNews.getRefreshableView().setFillViewport(true);
        mRefreshNews.setPageListListener(this);
        mRecy.setHorizontalSpacing(19);
        mRecy.setVerticalSpacing(4);
        mRecy.setNumColumns(2);
        mAdapter = new GoodsAdapter(getContext());
        mRecy.setAdapter(mAdapter);
    }
    public void setDatas(String pid, String statu) {
        mPid = pid;
        mStatu = statu;
        requestGoodDatas(true, true, mPid, mStatu);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one on every resume with the last stored pid and sort, which are still null
        // if setDatas has not run yet.
        requestGoodDatas(true, true, mPid, mStatu);
    }
    private void requestGoodDatas(boolean isRefresh, boolean isShowPrgs, String pid, String sort) {
        Map<String, String> params = NetApi.getParams();
        params.put("pid", pid);
        params.put("sort", sort);
        if (isRefresh) {
            // A refresh restarts paging, so after three loaded pages it asks for page 1 again.
            mPage = 1;
        }
        params.put("page", String.valueOf(mPage));
        params.put("pagesize", "" + mPageSize);
        // The action code goes out with the request and comes back in onProcessData, where it
        // decides between replace and append.
        int actionCode = isRefresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE;
        if (isShowPrgs) {
            connectionWithProgress(actionCode, NetApi.getGetNetTask(getContext(), "http://app.shop.example/", params, "shop_tree/shopList", ProductBean.class));
        } else {
            connection(actionCode, NetApi.getGetNetTask(getContext(), "http://app.shop.example/", params, "shop_tree/shopList", ProductBean.class));
        }
    }
    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Ends the pull animation for any reply, successful or not.
        mRefreshNews.loadCompleted();
        dismissLodingProgress();
        switch(action) {
            case ACTION_PRODUCT_LIST:
            case ACTION_PRODUCT_LIST_MORE:
                if (response.isSuccess()) {
                    ProductBean productsRes = (ProductBean) response;
                    if (productsRes != null && productsRes.getRes() != null) {
                        onGetProductDatas(productsRes.getRes(), action == ACTION_PRODUCT_LIST_MORE);
                    } else {
                        showEmpty(getResources().getString(R.string.no_product));
                    }
                } else {
                    // With nothing on screen, a failure replaces the grid with a retry view; with
                    // items already shown, only a toast appears and the list stays.
                    if (mProductsData == null || mProductsData.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showLongToast(response.getErrorMessage());
                    }
                }
                break;
        }
    }
    private void tryAgain(final Response response) {
        View.OnClickListener tryOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGoodDatas(true, true, mPid, mStatu);
            }
        };
        // Network errors get the no-wifi icon and other errors the generic empty icon; the retry
        // button reloads page one with a progress dialog.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, response.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), tryOnClick,
                null, response.isNetWorkError());
    }
    private void onGetProductDatas(List<ProductBean.ResBean> productBeen, boolean isMore) {
        if (productBeen == null) {
            return;
        }
        try {
            // A first-page reply replaces the old items, and a load-more reply appends to them.
            if (!isMore) {
                mProductsData.clear();
            }
            if (productBeen != null) {
                int size = productBeen.size();
                if (size > 0) {
                    mProductsData.addAll(productBeen);
                    // With page size 5, five items move mPage from 1 to 2 and allow another load;
                    // three items stop further loading and leave mPage unchanged.
                    if (size == mPageSize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }

                }
                else {
                    // An empty page ends paging and tells the user there is nothing more to load.
                    mHasMoreData = false;
                    showShortToast(getResources().getString(R.string.no_products_more));
                }
            }
            mAdapter.setData(mProductsData);
            // Chooses between the grid and the empty view by the adapter's total count, not by
            // this page's size.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(getResources().getString(R.string.no_products));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRefresh() {
        requestGoodDatas(true, true, mPid, mStatu);
    }
    @Override
    public void onLoadMore() {
        // When no more data is expected, it only ends the pull-up animation so the footer does not
        // keep spinning.
        if (mHasMoreData) {
            requestGoodDatas(false, false, mPid, mStatu);
        } else {
            mRefreshNews.loadCompleted();
        }
    }
}
