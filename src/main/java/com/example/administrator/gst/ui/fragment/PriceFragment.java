/*
 * Shows a two-column product grid with pull-to-refresh and pull-up paging, fetched by the pid and
 * sort values handed in through setDatas. requestGoodDatas builds the shopList query and tags it
 * as a refresh or a load-more. onProcessData uses that tag to either replace or append the list in
 * onGetProductDatas. The page counter advances only when a full page arrives, and that also
 * decides whether load-more may fire again. A failure shows a toast while items are on screen, and
 * an empty page with a retry button otherwise.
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

public class PriceFragment extends BaseFragment implements PageScrollView.PageListListener{

    private NoScrollGridView mRecy;

    private PageScrollView mRefreshNews;

    /**
     * mPage is the page the next load-more asks for. mPageSize is both the requested page size and
     * the count that marks a page as full.
     */
    private int mPage = 1, mPageSize = 5;

    /**
     * The two action codes let onProcessData tell an append from a replace.
     */
    private static final int ACTION_PRODUCT_LIST_MORE = 22;
    private static final int ACTION_PRODUCT_LIST = 33;
    private GoodsAdapter mAdapter;
    private List<ProductBean.ResBean> mProductsData = new ArrayList<>();
    private boolean mHasMoreData;
    private String mPid, mStatu;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView(){
        mRecy = (NoScrollGridView)findViewById(R.id.recycle);
        mRefreshNews = (PageScrollView)findViewById(R.id.refresh);
        // BOTH enables pull-down refresh and pull-up load-more. Fill viewport stretches short
        // content to the scroll view's height.
        mRefreshNews.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshNews.getRefreshableView().setFillViewport(true);
        mRefreshNews.setPageListListener(this);
        mRecy.setHorizontalSpacing(19);
        mRecy.setVerticalSpacing(4);
        mRecy.setNumColumns(2);
        mAdapter = new GoodsAdapter(getContext());
        mRecy.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_products;
    }

    /**
     * type becomes the pid parameter and position becomes sort. Both are kept for later refreshes,
     * and page 1 is requested at once.
     */
    public void setDatas(String type, String position) {
        this.mPid = type;
        this.mStatu = position;
        requestGoodDatas(true, true, mPid, mStatu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the last values from setDatas.
        requestGoodDatas(true, true, mPid, mStatu);
    }

    private void requestGoodDatas(boolean isRefresh, boolean isProgressing, String pid, String sort) {
        Map<String, String> params = NetApi.getParams();
        params.put("pid", pid);
        params.put("sort", sort);
        // A refresh sends page 1 and resets mPage. A load-more sends mPage as it stands; after two
        // full pages mPage is 3, so page=3 is sent.
        params.put("page", isRefresh ? "1" : String.valueOf(mPage));
        mPage = isRefresh ? 1 : mPage;//下拉刷新置为1;
        params.put("pagesize", "" + mPageSize);
        // Load-more passes false here, so it runs without the progress dialog.
        if (isProgressing) {
            connectionWithProgress(isRefresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE, NetApi.getGetNetTask(getContext(), "http://api.shop.example/", params, "shop_tree/shopList", ProductBean.class));
        } else {
            connection(isRefresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE, NetApi.getGetNetTask(getContext(), "http://api.shop.example/", params, "shop_tree/shopList", ProductBean.class));
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Ends the refresh or load-more state for every response, successful or not.
        mRefreshNews.loadCompleted();
        dismissLodingProgress();

        if (action == ACTION_PRODUCT_LIST_MORE || action == ACTION_PRODUCT_LIST) {//商品列表
            if (response.isSuccess()) {//成功
                ProductBean productBean = (ProductBean) response;
                if (productBean != null && productBean.getRes() != null) {
                    onGetProductDatas(productBean.getRes(), action == ACTION_PRODUCT_LIST_MORE);
                } else {
                    // 显示空页面
                    showEmpty(getResources().getString(R.string.no_product));
                }
            } else {//失败
                // With items already shown, a failure only toasts; with none, the retry page
                // replaces them.
                if (mProductsData != null && !mProductsData.isEmpty()) {
                    showLongToast(response.getErrorMessage());
                } else {
                    tryAgain(response);
                }
            }
        }

    }


    /**
     * 请求失败后显示再试一次
     */
    private void tryAgain(Response response) {
        // A network error picks the no-wifi icon. The retry button reloads page 1 with the stored
        // pid and sort.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGoodDatas(true, true, mPid, mStatu);
                    }
                }, null, response.isNetWorkError());
    }

    /**
     * With a page size of 5, a refresh that returns 5 items clears the list, adds them, moves
     * mPage from 1 to 2 and allows more. A load-more that then returns 3 items appends them for 8
     * in total, leaves mPage at 2 and stops paging. An empty page also stops paging and shows a
     * toast.
     */
    private void onGetProductDatas(List<ProductBean.ResBean> products, boolean isMoreData) {
        if (products != null) {
            try {
                if (!isMoreData) {
                    mProductsData.clear();
                }
                if (products != null) {
                    int size = products.size();
                    if (size > 0) {
                        mProductsData.addAll(products);
                        if (size == mPageSize) {
                            mPage += 1;
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                    } else {
                        mHasMoreData = false;
                        showShortToast(getResources().getString(R.string.no_products_more));
                    }

                }
                // The whole accumulated list is handed to the adapter. If it ends up with no
                // items, the empty page is shown instead of the grid.
                mAdapter.setData(mProductsData);
                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    showEmpty(getResources().getString(R.string.no_products));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        requestGoodDatas(true, true, mPid, mStatu);
    }

    @Override
    public void onLoadMore() {
        // With no more data, only the loading state is ended and no request is sent.
        if (mHasMoreData) {
            requestGoodDatas(false, false, mPid, mStatu);
        } else {
            mRefreshNews.loadCompleted();
        }
    }
}
