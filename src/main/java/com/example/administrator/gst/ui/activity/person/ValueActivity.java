/*
 * Shows the signed-in user's credit balance and a paged credit history list, and opens the
 * redemption screen from a button. requestData posts to member_log/creditDetail with the login
 * token and the current page. onProcessData routes the reply by action code to onGetData, which
 * merges the page into mDatas and updates mPage and mHasMoreData. Pull-down restarts from page 1,
 * and pull-up asks for the next page only while mHasMoreData is set. The balance is first drawn
 * from the cached UserInfoManager bean, then refreshed on every resume by a member/memberInfo
 * request whose result is written back to that cache.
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
import com.example.administrator.gst.bean.person.ValueBean;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.DetailAdapter;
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
 * 我的积分
 */
public class ValueActivity extends BaseActivity implements View.OnClickListener,PageListView.PageListListener {
    /**
     * Pull-to-refresh list whose gestures drive paging; onProcessData closes its refresh indicator
     * after every reply.
     */
    private PageListView mPageList;
    private TextView mBtnValue,mTvCount,mTvValue;
    private DetailAdapter mAdapter;

    /**
     * Page number sent with the next request; reset to 1 for a fresh load and advanced only after
     * a full page arrives.
     */
    private int mPage = 1;
    /**
     * A reply with exactly this many rows is taken as a sign that another page may exist; fewer
     * rows ends paging.
     */
    private int mPageSize = 5;//每页加载条数
    /**
     * Set by onGetData and read by onPullUpToRefresh to decide whether another page is requested.
     */
    private boolean mHasMoreData;
    public String money;//积分数量
    /**
     * Rows from all pages loaded so far, in arrival order; handed whole to the adapter after each
     * reply.
     */
    private List<ValueBean.ResBean.ListBean> mDatas = new ArrayList<ValueBean.ResBean.ListBean>();

    /**
     * Action codes tag each request so onProcessData can tell a first-page reply from an appended
     * page and from the user info reply.
     */
    private static final int ACTION_USER_VALUES = 1;  //积分明细
    private static final int ACTION_USER_VALUES_MORE = 2;  //积分明细加载更多
    private static final int ACTION_GET_USERINFO=3;//用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value);
        // requestData needs no views, only the stored token and mPage, so it can run before
        // initView.
        requestData(true);
        initView();
    }
    private void initView(){
        initTitle();
        mTvCount=$(R.id.tv_count);
        mTvValue=$(R.id.tv_value);
        mBtnValue=$(R.id.btn_value);
        mPageList=(PageListView)findViewById(R.id.list);
        mPageList.setPageListListener(this);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setCanPull(false);
        // BOTH lets the list report both gestures, which arrive as onPullDownToRefresh and
        // onPullUpToRefresh.
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView mListView=mPageList.getRefreshableView();
        mAdapter=new DetailAdapter(ValueActivity.this);
        mListView.setAdapter(mAdapter);
        // Shows the cached balance at once; onResume replaces it once the user info reply arrives.
        setDatas(UserInfoManager.getInstance(this).getUserBean());//获取积分
        setListener();
    }
    private void setDatas(UserInfo.ResBean userBean) {//设置积分数量
        // Any missing link (no bean, no account info, empty credit) leaves the current text
        // untouched rather than blanking it, so setDatas(null) changes nothing.
        if (userBean != null && userBean.getAccountinfo() != null &&
                !TextUtils.isEmpty(userBean.getAccountinfo().getCredit())) {
            mTvValue.setText(userBean.getAccountinfo().getCredit());
        }
    }
    private void setListener(){
        mBtnValue.setOnClickListener(this);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitle(){
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
        setTopBarTitle("我的积分");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_value:
                ValueConverActivity.startConverActivity(this);
                break;
        }
    }
    protected void setStatusBar() {
        // The status bar color and light mode are applied only from API 19 upward; older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
    public static  void startValueActivity(Context context){
        // Login gate: a signed-out caller is sent to login and this screen is not started.
        if (!UserInfoManager.getInstance(context).isLogin()){
            //如果没有登录，跳转登陆activity
            LinkUtils.startToLogin(context);
            return;
        }
        Intent mIntent=new Intent(context,ValueActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Net
     */
    private void requestData(boolean isclear) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        // A fresh load always starts from page 1, whatever page paging had reached.
        if (isclear) {
            mPage = 1;
        }
        params.put("page", mPage+"");//页码
        params.put("pagesize", mPageSize+"");//每页多少条
        // The action code chosen here is what later tells onGetData whether to clear the rows or
        // append to them.
        connectionWithProgress(isclear ? ACTION_USER_VALUES : ACTION_USER_VALUES_MORE, NetApi.getPostNetTask("member_log/creditDetail", params, ValueBean.class));
    }
    @Override
    public void onProcessData(int action, Response resp) {
        super.onProcessData(action, resp);
        // Both the progress dialog and the list's refresh indicator are closed for every reply,
        // success or failure, before dispatch.
        dismissLodingProgress();
        mPageList.onRefreshComplete();
        switch (action) {
            case ACTION_USER_VALUES:
            case ACTION_USER_VALUES_MORE:
                if (resp.isSuccess()) {
                    ValueBean mUserValuesRequest = (ValueBean) resp;
                    if (mUserValuesRequest != null && mUserValuesRequest.getRes() != null) {
                        onGetData(mUserValuesRequest.getRes(), action == ACTION_USER_VALUES_MORE);
                    }
                } else {
                    // With nothing on screen the error replaces the list through tryAgain; with
                    // rows already shown only a toast appears, so the loaded rows stay.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(resp);
                    } else {
                        showLongToast(resp.getErrorMessage());
                    }
                }
                break;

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
        }
    }
    private void onGetData(ValueBean.ResBean mUserValuesRequest, boolean ismore) {
        if (mUserValuesRequest != null && mUserValuesRequest.getList() != null) {
            // Header text is two string resources around the total count from the server, not the
            // size of mDatas.
            mTvCount.setText(getResources().getString(R.string.commom) + mUserValuesRequest.getCount() + getResources().getString(R.string.valuecount));
            mPageList.onRefreshComplete();
            try {
                // Appended pages keep earlier rows; a first-page reply replaces them.
                if (!ismore) {
                    mDatas.clear();
                }
                if (mUserValuesRequest != null && mUserValuesRequest.getList() != null) {
                    int count = mUserValuesRequest.getList().size();
                    if (count > 0) {
                        mDatas.addAll(mUserValuesRequest.getList());
                        if (count == mPageSize) {
                            // After a first page the next page is 2; after a further page it is
                            // one past the current. Example: page 1 returns 5 rows so mPage
                            // becomes 2; pull-up sends page=2, which returns 5 so mPage becomes 3;
                            // page 3 returns 2 rows so mHasMoreData turns false and mPage stays 3.
                            mPage = ismore ? mPage + 1 : 2;
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                    } else {
                        mHasMoreData = false;
                    }
                }
                mAdapter.setData(mDatas);
                // The empty-state text appears only when no page has produced any rows.
                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    showEmpty(getResources().getString(R.string.no_value));
                }
                // The second argument tells the list whether pull-up loading should still be
                // offered.
                mPageList.loadCompleted(true, mHasMoreData, false, null);
            } catch (Exception e) {e.printStackTrace();}
        }
    }
    private void tryAgain(final Response resp) {
        // A failure while signed out is shown as a login prompt instead of a retry.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinkUtils.startToLogin(ValueActivity.this);
                }
            }, false);
        } else {
            // Network errors get the no-wifi image; the retry button reloads from page 1.
            showEmpty(resp.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, resp.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            }, null, resp.isNetWorkError());
        }
    }
    @Override
    public void onPullDownToRefresh() {requestData(true);}

    @Override
    public void onPullUpToRefresh() {
        // Without more data the gesture is just closed so the loading indicator does not stay
        // visible.
        if (mHasMoreData) {
            requestData(false);
        } else {
            mPageList.onRefreshComplete();
        }

    }
    /**
     * 用户信息
     */
    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 1 each time the screen returns to the foreground, so
        // coming back from another screen shows current rows.
        requestData(true);
        if (UserInfoManager.getInstance(this).isLogin()) {
            requestUserInfo();//再刷新积分
        } else {
            // Signed-out users keep whatever balance text is shown, since setDatas ignores null.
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
        connectionWithProgress(ACTION_GET_USERINFO, NetApi.getPostNetTask("member/memberInfo", params, UserInfo.class));
    }
    private void onGetUserInfoSuccess(UserInfo.ResBean mPersonalInfo) {
        if (mPersonalInfo != null) {
            // Writing the fresh bean back to the shared manager keeps later cached reads, such as
            // initView here and on the exchange screen, current.
            UserInfoManager.getInstance(this).setUserBean(mPersonalInfo);
            setDatas(mPersonalInfo);
        }
    }

}
