/*
 * Shows the signed-in user's coupons of one type as a paged pull-to-refresh list and lets the user
 * delete a coupon after confirming. setCouponStatus sets the type; onResume, pull-down and retry
 * reload page 1, and pull-up fetches the next page after a full one. Every list request needs a
 * login, otherwise the login screen opens and nothing is sent. Replies reach onProcessData by
 * action code: list replies go to onGetDataSuccess, which merges into mCouponsData and moves
 * mPage, and a successful delete reloads page 1.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.coupon.CouponListBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.CouponCenterActivity;
import com.example.administrator.gst.ui.adapter.coupon.CouponStuteAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 优惠券容器.
 */

public class CouponView extends BaseView implements PageListView.PageListListener, OnItemClickListener {

    /**
     * Action codes sent with each request and matched in onProcessData: 1 replaces the list, 2
     * appends, 3 only shows a toast, 4 is a delete.
     */
    private static final int ACTION_GET_COUPONLIST = 1;
    private static final int ACTION_GET_COUPONLIST_MORE = 2;
    private static final int ACTION_GET_COUPON = 3;
    private static final int ACTION_DELETE_COUPONLIST = 4;

    /**
     * Paging state shared by the request and reply paths: mPage is the next page to ask for, reset
     * to 1 on refresh and raised after a full page of mPagesize items; mHasMoreData gates pull-up.
     */
    private int mPage = 1;
    private int mPagesize = 5;
    private boolean mHasMoreData;

    /**
     * Sent as the type parameter of every list request; it stays null until setCouponStatus is
     * called.
     */
    private String mCouponstatu;
    private PageListView mCouponList;

    private List<CouponListBean.ResBean> mCouponsData = new ArrayList<>();

    private CouponStuteAdapter mCouponUseedAdapter;

    private String LimitToken;
    /**
     * Read from preferences on each list request and reused by requestDeleteCoupon, so a list
     * request must have run before a delete.
     */
    private String mToken;

    /**
     * Coupon picked for deletion; the dialog's confirm button reads it when pressed.
     */
    private CouponListBean.ResBean mSelCoupon;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_coupontrue, this);
        initView();
    }

    private void initView() {
        mCouponList = (PageListView) findViewById(R.id.coupon_list);
        mCouponList.setScrollingWhileRefreshingEnabled(true);
        mCouponList.setCanPull(false);
        mCouponList.setPageListListener(this);
        // Allows both pull directions, which arrive through the page-list listener set above.
        mCouponList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView list = mCouponList.getRefreshableView();
        // A transparent 15dp divider spaces the coupon cards apart, and a transparent selector
        // hides the pressed highlight.
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        list.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp_15));
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));

        mCouponUseedAdapter = new CouponStuteAdapter(getContext());
        list.setAdapter(mCouponUseedAdapter);
        // Item clicks come back to onItemClick, which switches on the id of the view passed as
        // parent.
        mCouponUseedAdapter.setOnItemClickListener(this);
    }

    public BaseView setCouponStatus(String statu) {
        mCouponstatu = statu;
        // The adapter always receives status "1", while the passed value is kept for the request's
        // type parameter; returning this allows chaining.
        mCouponUseedAdapter.setStatu(1 + "");
        return this;
    }

    @Override
    public void onPullDownToRefresh() {
        checkrequestCoupon(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            checkrequestCoupon(false, false);
        } else {
            mCouponList.onRefreshComplete();
        }
    }

    private void checkrequestCoupon(boolean isRefresh, boolean isProgress) {
        // Logged-out users are sent to login and no request is made, so the list keeps its current
        // content.
        if (!UserInfoManager.getInstance(getContext()).isLogin()) {
            LinkUtils.startToLogin(getContext());
            return;
        }
        // The token is read again on each list request so a fresh login is picked up.
        mToken = PreferencesUtils.getToken(getContext());
        Map<String, String> map = NetApi.getParams();
        map.put("login_token", mToken);
        map.put("type", mCouponstatu);
        // status is fixed at "1" for every list request, while type follows mCouponstatu.
        map.put("status", "1");
        // Refresh resets to page 1 before it is written into the params; load-more sends the mPage
        // left by the last full page.
        if (isRefresh) {
            mPage = 1;
        }
        map.put("page", mPage + "");
        map.put("pagesize", "" + mPagesize);

        // Progress requests serve first load, retry and reload after delete, while pull gestures
        // use the quiet form; only the action code tells the reply whether to replace or append.
        if (isProgress) {
            connectionWithProgress(isRefresh ? ACTION_GET_COUPONLIST : ACTION_GET_COUPONLIST_MORE,
                    NetApi.getPostNetTask("member_quan/memberQuanList", map, CouponListBean.class));
        } else {
            connection(isRefresh ? ACTION_GET_COUPONLIST : ACTION_GET_COUPONLIST_MORE,
                    NetApi.getPostNetTask("member_quan/memberQuanList", map, CouponListBean.class));
        }
    }

    private void requestDeleteCoupon(String id) {
        Map<String, String> map = NetApi.getParams();
        map.put("login_token", mToken);
        map.put("id", id);
        // Delete always shows progress and reuses mToken from the last list request; its reply
        // comes back as action 4.
        connectionWithProgress(ACTION_DELETE_COUPONLIST,
                NetApi.getPostNetTask("member_quan/delCoupon", map, OkResponse.class));
    }

    @Override
    public void onProcessData(int what, Response response) {
        super.onProcessData(what, response);
        // Progress, empty view and pull indicator are cleared for every reply before the branch
        // for its action runs.
        dismissLodingProgress();
        hideEmpty();
        mCouponList.onRefreshComplete();
        switch (what) {
            case ACTION_GET_COUPON:
                if (response.isSuccess()) {
                    showShortToast(getContext().getResources().getString(R.string.get_success));
                } else {
                    showShortToast(getContext().getResources().getString(R.string.fail_success));
                }
                break;
            case ACTION_DELETE_COUPONLIST:
                if (response.isSuccess()) {
                    // A successful delete reloads page 1 with progress so the removed coupon
                    // leaves the list, then confirms with a toast.
                    checkrequestCoupon(true, true);
                    showShortToast(getContext().getResources().getString(R.string.delete_success));
                } else {
                    showShortToast(getContext().getResources().getString(R.string.fail_delete));
                }
                break;
            case ACTION_GET_COUPONLIST:
            case ACTION_GET_COUPONLIST_MORE:
                if (response.isSuccess()) {
                    CouponListBean respon = (CouponListBean) response;
                    if (respon.getRes() != null) {
                        onGetDataSuccess(respon.getRes(), what == ACTION_GET_COUPONLIST_MORE);
                    } else {
                        showEmpty(getResources().getString(R.string.fail_coupon));
                    }
                } else {
                    // A failed reply keeps an already filled list and shows a toast; only an empty
                    // list is replaced by the retry view.
                    if (mCouponsData != null && !mCouponsData.isEmpty()) {
                        showShortToast(getResources().getString(R.string.fail_coupon));
                    } else {
                        tryAgain(response);
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // The retry view shows the server's error message, a no-wifi icon for network errors, and
        // a button that reloads page 1 with progress.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, response
                        .getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R
                        .string.try_again),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        checkrequestCoupon(true, true);
                    }
                }, null, response.isNetWorkError());

    }

    private void onGetDataSuccess(List<CouponListBean.ResBean> response, boolean isLoadMore) {
        // Null input leaves the list and paging flags unchanged.
        if (response == null) {
            return;
        }
        try {
            if (!isLoadMore) {
                // 数据刷新，把之前的数据清空
                mCouponsData.clear();
            }
            if (response != null) {
                // With mPagesize 5: a refresh returning 5 coupons clears the old ones, adds these
                // and moves mPage from 1 to 2 with more expected; a later pull-up asks for page 2,
                // and a reply of 2 coupons is appended and clears mHasMoreData.
                int count = response.size();
                if (count > 0) {
                    mCouponsData.addAll(response);
                    if (count == mPagesize) {
                        // 满页时还可能有下一页
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }

            mCouponUseedAdapter.setData(mCouponsData);
            // An empty result shows a prompt whose button opens the coupon center.
            if (mCouponUseedAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.base_ic_empty, "客官，您的优惠券空空如也", "去领券",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CouponCenterActivity.startCenterActivity(getContext());
                            }
                        }, false);
            }
            // Hands the more-data flag to the list after each successful load.
            mCouponList.loadCompleted(true, mHasMoreData, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with progress, which also sends logged-out users to login.
        checkrequestCoupon(true, true);
    }

    @Override
    public void onItemClick(View parent, View itemView, int position) {
        switch (parent.getId()) {
            // Only clicks on the item root start a delete; other ids are ignored.
            case R.id.llyt_root:
                // The coupon is captured now so the confirm button acts on this item even after
                // later clicks.
                mSelCoupon = mCouponUseedAdapter.getItem(position);
                FashionSSFKDialog.showAlertDialog(getContext(), null, "您确认删除这张优惠券吗？", false, "取消", "确认",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog; nothing is sent.
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A coupon with an empty id is never sent for deletion.
                                if (!TextUtils.isEmpty(mSelCoupon.getId())) {
                                    requestDeleteCoupon(mSelCoupon.getId());
                                }
                            }
                        });

                break;
        }
    }
}
