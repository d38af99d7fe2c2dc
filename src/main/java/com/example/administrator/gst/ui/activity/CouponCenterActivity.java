/*
 * Shows a paged list of claimable coupons and lets the user claim one by tapping a row. onCreate
 * sends the first page request with a progress dialog. Pulling down reloads page 1, and pulling up
 * fetches the next page only while mHasMoreData is set. Every response comes back through
 * onProcessData, keyed by the ACTION constants. List results go to onGetCouponDatasSuccess, which
 * replaces or appends mDatas and moves mPage and mHasMoreData on for the next request. Claim
 * results only show a toast.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.GetCouponBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.coupon.CouponCenterAdapter;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优惠券中心
 */

public class CouponCenterActivity extends BaseActivity implements OnItemClickListener, PageListView.PageListListener {
    private static final int ACTION_GET_COUPONS = 1;//获取优惠券列表
    private static final int ACTION_GET_COUPON_MORE = 2;//获取更多优惠券列表
    private static final int ACTION_GET_COUPON = 3;//领取优惠券的接口请求

    /**
     * Backing list handed to the adapter; it is cleared on refresh and grown on load-more.
     */
    private List<GetCouponBean.ResBean> mDatas = new ArrayList<>();
    private PageListView mCouponList;
    private CouponCenterAdapter mAdapter;
    private int mPage = 1;
    /**
     * Page size sent to the server; a response of exactly this many items is taken to mean another
     * page may exist.
     */
    private int mPagesize = 5;
    private boolean mHasMoreData;
    private GetCouponBean.ResBean mSelCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_center);
        requestCopon(true, true);
        initView();
    }

    private void initView() {
        initTitle();
        mCouponList = (PageListView) findViewById(R.id.coupon_list);
        mCouponList.setScrollingWhileRefreshingEnabled(true);
        mCouponList.setCanPull(false);
        mCouponList.setPageListListener(this);
        // BOTH enables pull-down (refresh) and pull-up (load more), which reach this class through
        // the PageListListener callbacks.
        mCouponList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView actualListView = mCouponList.getRefreshableView();
        actualListView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        actualListView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp_15));
        actualListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new CouponCenterAdapter(this);
        actualListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Static launcher: a logged-out user is sent to login instead of opening this screen.
     */
    public static void startCenterActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            Intent intent = new Intent(context, CouponCenterActivity.class);
            context.startActivity(intent);
        }
    }

    private void initTitle() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        setTopBarLeftButton(R.drawable.ic_white_back, onClickListener);
        setTopBarTitle(getString(R.string.couponcenter));
    }

    @Override
    public void onItemClick(View view, View source, int position) {
        switch (view.getId()) {
            case R.id.rlyt_root:
                // The tapped row's coupon id is sent as the claim request; the list itself is not
                // reloaded afterwards.
                mSelCoupon = mAdapter.getItem(position);
                requestGetCoupon(mSelCoupon.getId());
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        // On API 19 and above, sets the status bar to color_f8 with light-mode icons.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        requestCopon(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // With no further page, the refresh is completed at once so the pull-up indicator retracts
        // without a request.
        if (mHasMoreData) {
            requestCopon(false, false);
        } else {
            mCouponList.onRefreshComplete();
        }
    }

    /**
     * isrefresh resets mPage to 1 and tags the call ACTION_GET_COUPONS, so the response replaces
     * the list. Otherwise the current mPage is used, which was already advanced after the last
     * full page, and the response is appended. showloading chooses between a progress dialog and a
     * silent request.
     */
    private void requestCopon(boolean isrefresh, boolean showloading) {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            // If the user is logged out, the empty view offers a button that opens login.
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.startToLogin(CouponCenterActivity.this);
                }
            }, false);
        }
        Map<String, String> params = NetApi.getParams();
        params.put("type", "def");
        if (isrefresh) {
            mPage = 1;
        }
        params.put("page", String.valueOf(mPage));
        params.put("pagesize", "" + mPagesize);
        if (showloading) {
            connectionWithProgress(isrefresh ? ACTION_GET_COUPONS : ACTION_GET_COUPON_MORE, NetApi.getPostNetTask("shop_quan_list/coupons", params, GetCouponBean.class));
        } else {
            connection(isrefresh ? ACTION_GET_COUPONS : ACTION_GET_COUPON_MORE, NetApi.getPostNetTask("shop_quan_list/coupons", params, GetCouponBean.class));
        }
    }

    private void requestGetCoupon(String mSelId) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        params.put("id", mSelId);
        connectionWithProgress(ACTION_GET_COUPON, NetApi.getPostNetTask("member_quan/getCoupon", params, OkResponse.class));
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);
        // Runs for every action, including a claim, so any progress dialog or refresh indicator is
        // always cleared.
        dismissLodingProgress();
        mCouponList.onRefreshComplete();
        switch (action) {
            case ACTION_GET_COUPONS:
            case ACTION_GET_COUPON_MORE:
                if (result.isSuccess()) {
                    GetCouponBean bean = (GetCouponBean) result;
                    // A null result list leaves mDatas, mPage and mHasMoreData unchanged.
                    if (bean != null && bean.getRes() != null) {
                        onGetCouponDatasSuccess(bean.getRes(), action == ACTION_GET_COUPON_MORE);
                    }
                } else {
                    showLongToast(getResources().getString(R.string.error_get_couponlist));
                }
                break;
            case ACTION_GET_COUPON:
                if (result.isSuccess()) {
                    showLongToast(getResources().getString(R.string.success_coupon));
                } else {
                    // A failed claim shows the server's own error message rather than a fixed
                    // string.
                    showLongToast(result.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 优惠券列表获取成功
     *
     * @param resBeans 所有的优惠券列表
     */
    private void onGetCouponDatasSuccess(List<GetCouponBean.ResBean> resBeans, boolean isMore) {
        try {
            // A first page or refresh starts from an empty list; load-more keeps the earlier
            // pages.
            if (!isMore) {
                mDatas.clear();
            }
            if (resBeans != null) {
                int temp = resBeans.size();
                if (temp > 0) {
                    mDatas.addAll(resBeans);
                    // With mPagesize 5, page 1 returning 5 items sets mPage to 2 and mHasMoreData
                    // to true. If page 2 then returns 3 items, mPage stays 2 and mHasMoreData
                    // becomes false. A last page of exactly 5 causes one more request, which
                    // returns 0 items and clears the flag.
                    if (temp == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }

            mAdapter.setData(mDatas);
            // The empty view is chosen from the adapter count after setData, so it reflects all
            // loaded pages, not just this response.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.base_ic_empty, getResources().getString(R.string.no_coupon), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
