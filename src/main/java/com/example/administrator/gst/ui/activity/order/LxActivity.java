/*
 * Lists the code entries returned for one order by the hxCode request, page by page, and lets the
 * user act on each entry. A tapped entry with status "1" opens a code dialog, and one with status
 * "2" opens a rating popup whose choice is posted as a review. Paging state (mPage, mHasMoreData,
 * mDatas) is shared by requestHis and onGetData. Pull-down reloads from page 1, and pull-up
 * fetches the next page only while more data is expected. A successful review triggers a fresh
 * reload from page 1.
 */
package com.example.administrator.gst.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.LXBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.LxAdapter;
import com.example.administrator.gst.ui.dialog.AppraisePopWindow;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 到店核销
 */

public class LxActivity extends BaseActivity implements PageListView.PageListListener, OnItemClickListener {
    /**
     * Extra key holding the order id as a plain string, written by startLxActivity.
     */
    private static final String ACTION_ID = "action_id";
    private static final int ACTION_GET_LXS = 1;
    private static final int ACTION_GET_LXS_MORE = 2;
    private static final int ACTION_GET_APPRAISE = 3;
    private PageListView mPageList;
    private LxAdapter mAdapter;
    /**
     * Next page to request; reset to 1 on refresh and advanced by onGetData only after a full
     * page.
     */
    private int mPage = 1;
    /**
     * Sent as the page size and also used as the test for more data: a page of exactly 5 items
     * means another may follow.
     */
    private int mPageSize = 5;
    private String mOrderId;
    /**
     * Gate for pull-up loading; false after any short or empty page.
     */
    private boolean mHasMoreData;
    private List<LXBean.ResBean> mDatas = new ArrayList<>();
    /**
     * Set from the tapped row before either popup opens; requestAppraise reads its code when the
     * rating is submitted.
     */
    private LXBean.ResBean mSelBean;
    private AppraisePopWindow mAppraisePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tophis);
        getOrderId();
        // onGetData needs mAdapter and mPageList from initView, so the response must not be
        // handled before initView has run.
        requestHis(true, true);
        initView();
    }

    private void getOrderId() {
        mOrderId = getIntent().getStringExtra(ACTION_ID);
    }

    private void initView() {
        initTitleBar();
        mPageList = (PageListView) findViewById(R.id.coupon_list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        mPageList.setPageListListener(this);
        ListView listView = mPageList.getRefreshableView();
        mAdapter = new LxAdapter(this);
        listView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initTitleBar() {
        setTopBarTitle("订单核销");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startLxActivity(Context context, String id) {
        Intent intent = new Intent(new Intent(context, LxActivity.class));
        intent.putExtra(ACTION_ID, id);
        context.startActivity(intent);
    }

    /**
     * With refresh set, paging resets to page 1 and the reply is tagged ACTION_GET_LXS so
     * onGetData replaces the list. Otherwise the current mPage is sent under ACTION_GET_LXS_MORE
     * and results are appended. progress picks connectionWithProgress, used for the first load and
     * the retry button, over the plain connection used by pulls and the post-review reload.
     */
    private void requestHis(boolean refresh, boolean progress) {
        Map<String, String> params = NetApi.getParams();
        int page = mPage;
        if (refresh) {
            page = 1;
            mPage = 1;
        }
        params.put("page", String.valueOf(page));//分页
        params.put("pagesize", mPageSize + "");
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        params.put("orderid", mOrderId);
        int action = ACTION_GET_LXS_MORE;
        if (progress) {
            connectionWithProgress(refresh ? ACTION_GET_LXS : action, NetApi.getPostNetTask("shop_order/hxCode", params, LXBean.class));
        } else {
            connection(refresh ? ACTION_GET_LXS : action, NetApi.getPostNetTask("shop_order/hxCode", params, LXBean.class));
        }
    }

    /**
     * value and content come from the rating popup's two text fields, and the code identifies the
     * tapped entry.
     */
    private void requestAppraise(String value, String pls) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        params.put("orderid", mOrderId);
        params.put("code", mSelBean.getCode());
        params.put("value", value);
        params.put("content", pls);
        connectionWithProgress(ACTION_GET_APPRAISE, NetApi.getPostNetTask("shop_orderpl/addOrderPl", params, OkResponse.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        dismissLodingProgress();
        // The refresh indicator is stopped for every action, the review post included.
        mPageList.onRefreshComplete();
        super.onProcessData(action, response);
        switch (action) {
            case ACTION_GET_LXS:
            case ACTION_GET_LXS_MORE:
                if (response.isSuccess()) {
                    LXBean data = (LXBean) response;
                    // An empty payload returns before onGetData, leaving paging state unchanged.
                    if (data == null || data.getRes() == null) {
                        return;
                    }
                    onGetData(data.getRes(), action == ACTION_GET_LXS_MORE ? true : false);
                } else {
                    // With nothing on screen, the error replaces the list with a retry view;
                    // otherwise the existing entries stay and only a toast is shown.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        showLongToast(response.getErrorMessage());
                    }
                }
                break;
            case ACTION_GET_APPRAISE:
                if (response.isSuccess()) {
                    showLongToast(getResources().getString(R.string.success_appraise));
                    // Reloads from page 1 without a progress dialog, so the list is fetched again
                    // after the review.
                    requestHis(true, false);
                } else {
                    showLongToast(getResources().getString(R.string.fail_appraise));
                }
        }
    }

    private void tryAgain(Response response) {
        // Network errors get the no-wifi image; the retry button restarts a first-page load with
        // progress.
        showEmpty(response.isNetWorkError() ? R.drawable
                        .ic_nowifi : R.drawable.base_ic_empty,
                response.getErrorMessage(),getResources().getString(R.string.try_again),getResources().getString(R.string.try_again),new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHis(true, true);
                    }
                }, null, response.isNetWorkError());
    }

    @Override
    public void onPullDownToRefresh() {
        requestHis(true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Without more data the pull is ended at once and no request is sent.
        if (mHasMoreData) {
            requestHis(false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    /**
     * Example with page size 5: a first load of 5 items clears the list, adds them and moves mPage
     * from 1 to 2 with more data expected. A following page of 3 is appended, mPage stays 2 and
     * pull-up loading stops. An empty page also stops it.
     */
    private void onGetData(List<LXBean.ResBean> data, boolean isMore) {
        if (data == null) {
            return;
        }
        mPageList.onRefreshComplete();
        try {
            if (!isMore) {
                mDatas.clear();
            }
            if (data != null) {
                int size = data.size();
                if (size > 0) {
                    mDatas.addAll(data);
                    if (size == mPageSize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }

            // The whole accumulated list is handed to the adapter each time, and the empty text
            // shows only when it ends up with no rows.
            mAdapter.setData(mDatas);
            int n = mAdapter.getCount();
            if (n > 0) {
                hideEmpty();
            } else {
                showEmpty(getResources().getString(R.string.no_data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View parent, View v, int position) {
        // Both the row and its code button open the popup that matches that entry.
        switch (parent.getId()) {
            case R.id.root:
            case R.id.btn_code:
                mSelBean = mAdapter.getItem(position);
                showCodePop(mSelBean);
                break;
        }
    }

    private void showCodePop(LXBean.ResBean bean) {
        if (bean == null) {
            return;
        }
        // Status "1" shows the code dialog with the user's level name, or an empty string when the
        // user has no level; status "2" opens the rating popup; any other status does nothing.
        if (TextUtils.equals(bean.getStatus(), "1")) {
            FashionSSFKDialog.showCodeDialog(this, UserInfoManager.getInstance(this).getUserBean().getLevel() != null ? UserInfoManager.getInstance(this).getUserBean().getLevel().getName() : "", mSelBean.getCode(), mSelBean.getUrl_er());
        } else if (TextUtils.equals(bean.getStatus(), "2")) {
            showAppraisePop();
        }
    }

    private void showAppraisePop() {
        // The rating popup is built once, and its callback reads mSelBean only when fired, so it
        // always reviews the most recently tapped entry.
        if (mAppraisePop == null) {
            mAppraisePop = new AppraisePopWindow(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            mAppraisePop.setCallBack(new AppraisePopWindow.ItemClickCallBack() {
                @Override
                public void onItemClick(Data data) {
                    requestAppraise(data.text, data.text1);
                }
            });
        }
        mAppraisePop.showAtLocation(Gravity.BOTTOM, 0, 0);
    }
}
