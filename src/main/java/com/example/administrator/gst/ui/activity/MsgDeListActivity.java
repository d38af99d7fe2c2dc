/*
 * Shows a paged list of messages whose title and loading depend on an integer source passed in the
 * launching Intent. onCreate reads the source, and initTitle sets the title and, for source 1,
 * sends the first page request. Replies come back through onProcessData tagged with request code 3
 * (replace) or 4 (append), and onGetDataSuccess merges them into mMsgsData and hands the list to
 * the adapter. Pull-down refreshes from page 1. Pull-up asks for the next page only while
 * mHasMoreData, which the last reply set, is true.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.home.PinBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.MsgAdapter;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsgDeListActivity extends BaseActivity implements PageListView.PageListListener {

    /**
     * Intent extra key: startMsgDetailActivity writes it and getFrom reads it.
     */
    private static final String ACTION_FROM = "action_from";
    /**
     * Request codes sent with each call and echoed back to onProcessData; 3 marks a first page
     * that replaces the list, 4 a later page that is appended.
     */
    private static final int ACTION_GET_ALLDATAS = 3;
    private static final int ACTION_GET_ALLDATAS_MORE = 4;
    private PageListView mMsgList;
    private MsgAdapter mAdapter;
    private ListView list;
    private List<PinBean.ResBean> mMsgsData = new ArrayList<>();
    /**
     * Next page to request: reset to 1 on refresh and advanced only when a full page arrives.
     */
    private int mPage = 1;
    /**
     * Sent as the page size, and also the test for more data: a reply with exactly this many items
     * means another page may follow.
     */
    private int mPagesize = 5;
    private int mFrom;
    /**
     * Starts false, so a pull-up before any page has loaded just ends the pull indicator.
     */
    private boolean mHasMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        getFrom();
        initView();
    }

    private void getFrom() {
        // Defaults to 1 when the extra is absent, so the screen then acts as the list that loads
        // data.
        mFrom = getIntent().getIntExtra(ACTION_FROM, 1);
    }

    private void initView() {
        initTitle();
        mMsgList = (PageListView) findViewById(R.id.list);
        mMsgList.setScrollingWhileRefreshingEnabled(true);
        mMsgList.setCanPull(false);
        mMsgList.setMode(PullToRefreshBase.Mode.BOTH);
        mMsgList.setPageListListener(this);
        list = mMsgList.getRefreshableView();
        mAdapter = new MsgAdapter(this);
        // The adapter gets the same source value that picks the title.
        mAdapter.setFrom(mFrom);
        list.setAdapter(mAdapter);
    }

    private void initTitle() {
        // Only source 1 sends a request here; 2 and 3 set a title only, and any other value leaves
        // the title unset, though every case gets the back button.
        switch (mFrom) {
            case 1:
                setTopBarTitle("消息中心");
                // First load shows a progress dialog; isRefresh true resets mPage to 1.
                requestData(mFrom, true, true);
                break;
            case 2:
                setTopBarTitle("消息通知");
                break;
            case 3:
                setTopBarTitle("活动中心");
                break;
        }
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void requestData(int from, boolean isRefresh, boolean pd) {
        Map<String, String> pams = NetApi.getParams();
        switch (from) {
            case 1:
                pams.put("type", "member");
                if (isRefresh) {
                    mPage = 1;
                }
                // Example: after two full pages of 5, mPage is 3, so a pull-up asks for page 3.
                pams.put("page", String.valueOf(mPage));
                pams.put("pagesize", mPagesize + "");
                if (pd) {
                    // pd picks whether a progress dialog is shown; the request code tells
                    // onProcessData whether to replace or append.
                    connectionWithProgress(isRefresh ? ACTION_GET_ALLDATAS : ACTION_GET_ALLDATAS_MORE,
                            NetApi.getGetNetTask(MsgDeListActivity.this, "https://app.shop.example/", pams,
                                    "msgs_info/getList", PinBean.class));
                } else {
                    connection(isRefresh ? ACTION_GET_ALLDATAS : ACTION_GET_ALLDATAS_MORE,
                            NetApi.getGetNetTask(MsgDeListActivity.this, "https://app.shop.example/", pams,
                                    "msgs_info/getList", PinBean.class));
                }
                break;
            case 2:
                setTopBarTitle("消息通知");
                break;
            case 3:
                setTopBarTitle("活动中心");
                break;
        }

    }

    public static void startMsgDetailActivity(Context content, int from) {
        Intent it = new Intent(content, MsgDeListActivity.class);
        it.putExtra(ACTION_FROM, from);
        content.startActivity(it);
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down restarts from page 1 without a dialog.
        requestData(mFrom, true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestData(mFrom, false, false);
        } else {
            mMsgList.onRefreshComplete();
        }

    }

    @Override
    public void onProcessData(int action, Response obj) {
        super.onProcessData(action, obj);
        // Every reply first clears the dialog, the pull indicator and the empty view, whatever its
        // outcome.
        dismissLodingProgress();
        mMsgList.onRefreshComplete();
        hideEmpty();
        switch (action) {
            case ACTION_GET_ALLDATAS:
            case ACTION_GET_ALLDATAS_MORE:
                if (obj.isSuccess()) {
                    PinBean msgsData = (PinBean) obj;
                    if (msgsData.getRes() != null) {
                        onGetDataSuccess(msgsData.getRes(), action == ACTION_GET_ALLDATAS_MORE);
                    } else {
                        showEmpty("客官，暂时没有相关消息哦");
                    }
                } else {
                    // On failure with nothing shown, a retry view appears; with rows already
                    // shown, only a failure message is shown through showEmpty.
                    if (mMsgsData == null || mMsgsData.isEmpty()) {
                        tryAgain(obj);
                    } else {
                        showEmpty(getResources().getString(R.string.fail_msglist));
                    }
                }
            default:
                break;
        }
    }

    private void tryAgain(Response obj) {
        showEmpty(obj.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, obj.getErrorMessage(),
                getResources().getString(R.string.try_again), getResources().getString(R.string.try_again),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry restarts from page 1 with a progress dialog.
                        requestData(mFrom, true, true);
                    }
                }, null, obj.isNetWorkError());

    }

    private void onGetDataSuccess(List<PinBean.ResBean> datas, boolean isMore) {
        try {
            // A refresh clears old rows first so rows from earlier pages do not stay.
            if (!isMore) {
                mMsgsData.clear();
            }
            if (datas != null) {
                int size = datas.size();
                if (size > 0) {
                    mMsgsData.addAll(datas);
                    // Example with page size 5: 5 items move mPage from 1 to 2 and allow more; 3
                    // items stop further pull-ups.
                    if (size == mPagesize) {
                        mPage++;
                        mHasMoreData = true;
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }
            }
            mAdapter.setData(mMsgsData);
            // The adapter's count, not the reply size, picks the empty view, so appending an empty
            // page keeps the shown rows.
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.base_ic_empty, getResources().getString(R.string.no_msg), "", null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setStatusBar() {
        // The status bar tint is applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
