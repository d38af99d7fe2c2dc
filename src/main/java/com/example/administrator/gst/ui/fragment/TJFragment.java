/*
 * Shows products in a two-column grid inside a pull-to-refresh scroll view, paged by mPageSize.
 * The pid and sort values come in through setDatas, which stores them and loads page 1 at once.
 * onResume and a pull-down repeat that first-page load, and a pull-up asks for the next page only
 * while the last page was full. Responses return to onProcessData by action code, which tells
 * onGetProductDatas whether to replace or append.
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

public class TJFragment extends BaseFragment implements PageScrollView.PageListListener {
    /**
     * Action codes returned in onProcessData; the load-more code makes the result append instead
     * of replace.
     */
    private static final int ACTION_PRODUCT_LIST = 33;
    private static final int ACTION_PRODUCT_LIST_MORE = 22;
    private NoScrollGridView mRecy;
    private PageScrollView mRefreshNews;
    private GoodsAdapter adapter;
    private String mPid;
    private String mStatu;
    /**
     * True only when the last page came back full; onLoadMore checks it before requesting.
     */
    private boolean mHasMoreData;

    private int mPage=1;
    private int mPageSize=5;
    private List<ProductBean.ResBean> mProductsData=new ArrayList<>();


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
        mRecy=findViewById(R.id.recycle);
        mRefreshNews = findViewById(R.id.refresh);
        mRefreshNews.setMode(PullToRefreshBase.Mode.BOTH);
        // Makes the scroll content fill the viewport, so a short grid still stretches to full
        // height.
        mRefreshNews.getRefreshableView().setFillViewport(true);
        mRefreshNews.setPageListListener(this);
        // GridView spacing values are in pixels.
        mRecy.setHorizontalSpacing(19);
        mRecy.setVerticalSpacing(4);
        mRecy.setNumColumns(2);
        adapter=new GoodsAdapter(getContext());
        mRecy.setAdapter(adapter);
    }

     /**
      * Stores the filter values for later reloads and requests page 1 with progress right away.
      */
     public void setDatas(String pid,String statu){
        this.mPid=pid;
        this.mStatu=statu;
        requestGoodDatas(true,true,mPid,mStatu);
     }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the stored pid and sort values, replacing whatever was
        // loaded.
        requestGoodDatas(true,true,mPid,mStatu);
    }

    private void requestGoodDatas(boolean isRefresh, boolean showProgress,String pid,String sort) {
        Map<String, String> params = NetApi.getParams();
        // pid and sort are sent as given; the page resets to 1 on refresh.
        params.put("pid", pid);
        params.put("sort", sort);
        if (isRefresh){
            mPage=1;
        }
        params.put("page", String.valueOf(mPage));
        params.put("pagesize", ""+mPageSize);
        // Both branches build the same GET task from a base address, the query parameters and a
        // path, and differ only in showing progress.
        if (showProgress) {
            connectionWithProgress(isRefresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE, NetApi.getGetNetTask(getContext(),"http://shop.example/",
                    params, "shop_tree/shopList", ProductBean.class));
        }else {
            connection(isRefresh ? ACTION_PRODUCT_LIST : ACTION_PRODUCT_LIST_MORE, NetApi.getGetNetTask(getContext(),"http://shop.example/",
                    params, "shop_tree/shopList", ProductBean.class));
        }
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Loading indicators close before dispatch, for success and failure alike.
        mRefreshNews.loadCompleted();
        dismissLodingProgress();
        switch (action) {
            case ACTION_PRODUCT_LIST:
            case ACTION_PRODUCT_LIST_MORE:
                if (response.isSuccess()) {
                    ProductBean bean = (ProductBean) response;
                    if (bean !=null && bean.getRes() !=null) {
                        onGetProductDatas(bean.getRes(),action==ACTION_PRODUCT_LIST_MORE);
                    } else {
                        // A successful response without a result list shows the no-product
                        // message.
                        showEmpty(getResources().getString(R.string.no_product));
                    }
                } else {
                    // With products shown, a failure only shows a toast; with none, it shows a
                    // retry view.
                    if (mProductsData != null && !mProductsData.isEmpty()) {
                        showLongToast(response.getErrorMessage());
                    } else {
                        tryAgain(response);
                    }
                }
                break;
        }
    }
    private void tryAgain(Response response) {
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi
                        : R.drawable.base_ic_empty,
                response.getErrorMessage(), getResources()
                        .getString(R.string.try_again), getResources()
                        .getString(R.string.try_again),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGoodDatas(true, true,mPid,mStatu);
                    }
                }, null, response.isNetWorkError());
    }
    /**
     * 处理商品数据
     * @param res
     * @param isMore
     */
    private void onGetProductDatas(List<ProductBean.ResBean> res, boolean isMore) {
        // With mPageSize 5, a full page moves mPage from 1 to 2 and keeps paging, while an empty
        // page stops paging and shows a no-more toast; if nothing is held at all, the empty view
        // appears.
        if (res ==null){
            return;
        }
        try {
            if (!isMore){
                mProductsData.clear();
            }
            if (res !=null){
                int size = res.size();
                if (size>0){
                    mProductsData.addAll(res);
                    if (size==mPageSize){
                        mPage++;
                        mHasMoreData=true;
                    }else {
                        mHasMoreData=false;
                    }
                }else {
                    mHasMoreData=false;
                    showShortToast(getResources().getString(R.string.no_products_more));
                }
            }
            adapter.setData(mProductsData);
            if (adapter.getCount()>0){
                hideEmpty();
            }else {
                showEmpty(getResources().getString(R.string.no_products));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
      requestGoodDatas(true,true,mPid,mStatu);
    }

    @Override
    public void onLoadMore() {
        // With no more pages, the indicator is just closed so it does not stay spinning.
        if (mHasMoreData){
            requestGoodDatas(false,false,mPid,mStatu);
        }else {
            mRefreshNews.loadCompleted();
        }
    }
}
