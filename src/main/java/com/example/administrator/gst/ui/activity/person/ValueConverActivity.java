/*
 * Lists goods that can be bought with credit, page by page, shows the user's current balance, and
 * opens the order screen for a tapped item. requestData sends a GET to
 * integral_shop/integralShopList with page and pagesize, with or without a progress dialog.
 * onProcessData routes the reply by action code to onGetData, which fills mDatas and adjusts mPage
 * and mHasMoreData. The balance comes first from the cached UserInfoManager bean and is refreshed
 * on each resume through member/memberInfo, whose reply is written back to that cache. Item clicks
 * reported by the adapter pick the row and hand it to ValueOrderActivity.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.bean.person.ValueComBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.ValueGoodsAdapter;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换商品
 */
public class ValueConverActivity extends BaseActivity implements PageListView.PageListListener, OnItemClickListener {
    /**
     * List widget whose pull gestures drive paging; its indicator is closed on every reply.
     */
    private PageListView mPageList;
    private TextView mTvNum;
    private ValueGoodsAdapter mAdapter;

    private int mPage = 1;
    /**
     * Same rule as the history screen: a page of exactly five rows means another may follow.
     */
    private int mPageSize = 5;//每页加载条数
    private boolean mHasMoreData;

    /**
     * Action codes only need to be distinct within this activity; onProcessData matches them to
     * choose the parser and whether to append.
     */
    private static final int ACTION_USER_VALUES_GOOD = 4;  //积分兑换商品
    private static final int ACTION_USER_VALUES_GOOD_MORE = 3;  //积分商品加载更多
    private static final int ACTION_GET_USERINFO = 1;//用户信息
    /**
     * Item last chosen in onItemClick, passed on to the order screen.
     */
    private ValueComBean.ResBean mSelBean;//点击跳转订单
    /**
     * All rows loaded so far; a failed request checks it to choose between a full error view and a
     * toast.
     */
    private List<ValueComBean.ResBean> mDatas = new ArrayList<ValueComBean.ResBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuelist);
        // The first load shows the progress dialog; later pull gestures load without it.
        requestData(true, true);
        initView();
    }

    private void initView() {
        initTitle();
        mTvNum = $(R.id.tv_num);
        mPageList = (PageListView) findViewById(R.id.list);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        mPageList.setPageListListener(this);
        ListView mListView = mPageList.getRefreshableView();
        mAdapter = new ValueGoodsAdapter(ValueConverActivity.this);
        mListView.setAdapter(mAdapter);
        // The cached balance is drawn immediately; onResume's user info request replaces it.
        setDatas(UserInfoManager.getInstance(this).getUserBean());//获取积分
        setListener();
    }

    private void setDatas(UserInfo.ResBean userBean) {//设置积分数量
        // A missing bean, account info or credit leaves the text as it is, so setDatas(null)
        // changes nothing.
        if (userBean != null && userBean.getAccountinfo() != null &&
                !TextUtils.isEmpty(userBean.getAccountinfo().getCredit())) {
            mTvNum.setText(userBean.getAccountinfo().getCredit());
        }
    }

    private void setListener() {
        // Clicks arrive through the adapter rather than the ListView; onItemClick reads the id of
        // the clicked view from its parent argument.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarTitle("积分兑换");
    }

    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    public static void startConverActivity(Context context) {
        // No login check here; ValueActivity, which opens this screen, is itself started only
        // after a login check.
        Intent mIntent = new Intent(context, ValueConverActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Net
     */
    private void requestData(boolean isclear,boolean isProgress) {
        // No login token is added, so the goods list is fetched the same way whether or not the
        // user is signed in.
        Map<String, String> params = NetApi.getParams();
        if (isclear) {
            mPage = 1;
        }
        params.put("page", mPage + "");//页码
        params.put("pagesize", mPageSize + "");//每页多少条
        // The dialog variant is used for the first load and for retries; pull gestures rely on the
        // list's own indicator.
        if (isProgress) {//显示加载框
            connectionWithProgress(isclear ? ACTION_USER_VALUES_GOOD : ACTION_USER_VALUES_GOOD_MORE, NetApi.getGetNetTask(this, "http://app.shop.example/", params, "integral_shop/integralShopList", ValueComBean.class));
        }else {
            connection(isclear ? ACTION_USER_VALUES_GOOD : ACTION_USER_VALUES_GOOD_MORE, NetApi.getGetNetTask(this, "http://app.shop.example/", params, "integral_shop/integralShopList", ValueComBean.class));
        }

    }

    @Override
    public void onProcessData(int action, Response resp) {
        super.onProcessData(action, resp);
        // Dialog and list indicator are closed before dispatch for every action, including the
        // user info reply.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_GET_USERINFO:
                if (resp.isSuccess()) {
                    UserInfo mPersonalInfo = (UserInfo) resp;
                    if (mPersonalInfo != null && mPersonalInfo.getRes() != null) {
                        onGetUserInfoSuccess(mPersonalInfo.getRes());
                    }
                } else {
                    showLongToast(resp.getErrorMessage());
                }
                break;
            case ACTION_USER_VALUES_GOOD:
            case ACTION_USER_VALUES_GOOD_MORE:
                if (resp.isSuccess()) {
                    ValueComBean mUserValuesRequest = (ValueComBean) resp;
                    if (mUserValuesRequest != null && mUserValuesRequest.getRes() != null) {
                        onGetData(mUserValuesRequest.getRes(), action == ACTION_USER_VALUES_GOOD_MORE);
                    }
                } else {
                    // With an empty list a full-screen retry is shown; with rows already visible
                    // only a toast appears, keeping them.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(resp);
                    } else {
                        showLongToast(resp.getErrorMessage());
                    }
                }
                break;

        }
    }

    private void onGetData(List<ValueComBean.ResBean> mUserValuesRequest, boolean ismore) {
        if (mUserValuesRequest != null) {
            mPageList.onRefreshComplete();
            try {
                // A first-page reply replaces the rows; an appended page adds to them.
                if (!ismore) {
                    mDatas.clear();
                }
                if (mUserValuesRequest != null) {
                    int count = mUserValuesRequest.size();
                    if (count > 0) {
                        mDatas.addAll(mUserValuesRequest);
                        if (count == mPageSize) {
                            // mPage was reset to 1 before a fresh load, so the increment works for
                            // both cases: page 1 with 5 rows sets mPage to 2, page 2 with 5 rows
                            // sets it to 3, and a page with 4 rows clears mHasMoreData and leaves
                            // mPage as it was.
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
                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    // Shown only when no rows at all have loaded.
                    showEmpty(getResources().getString(R.string.no_value_com));
                }
                mPageList.loadCompleted(true, mHasMoreData, false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void tryAgain(final Response resp) {
        // Unlike the history screen there is no login check; every failure offers a retry, with
        // the no-wifi image for network errors.
        showEmpty(resp.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty,
                resp.getErrorMessage(), getResources().getString(R.string.try_again),
                getResources().getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reloads from page 1 with the progress dialog.
                        requestData(true,true);
                    }
                }, null, resp.isNetWorkError());

    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down reloads page 1 without a dialog.
        requestData(true,false);
    }

    @Override
    public void onPullUpToRefresh() {
        // When no more pages exist the gesture is simply closed.
        if (mHasMoreData) {
            requestData(false,false);
        } else {
            mPageList.onRefreshComplete();
        }

    }

    @Override
    public void onItemClick(View parent, View view, int position) {
        // btn_com and llyt both open the same order screen for the row at position.
        switch (parent.getId()){
            case R.id.btn_com:
            case R.id.llyt:
                mSelBean = mAdapter.getItem(position);
                ValueOrderActivity.startValueOrderActivity(this,mSelBean);//跳转订单页面
                break;
        }
    }

    /**
     * 用户信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the balance is refreshed on resume; the list keeps its rows until a pull or a
        // retry.
        if (UserInfoManager.getInstance(this).isLogin()) {
            requestUserInfo();//再刷新积分
        } else {
            setDatas(null);
        }
    }

    private void requestUserInfo() {
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        // The reply comes back as ACTION_GET_USERINFO and feeds onGetUserInfoSuccess.
        connectionWithProgress(ACTION_GET_USERINFO, NetApi.getPostNetTask("member/memberInfo", params, UserInfo.class));
    }

    private void onGetUserInfoSuccess(UserInfo.ResBean mPersonalInfo) {
        if (mPersonalInfo != null) {
            // Saving to the shared manager makes the cached balance that other screens read
            // current as well.
            UserInfoManager.getInstance(this).setUserBean(mPersonalInfo);
            setDatas(mPersonalInfo);
        }
    }
}
