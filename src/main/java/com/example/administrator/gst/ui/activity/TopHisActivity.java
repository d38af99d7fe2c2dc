/*
 * Lists the user's recharge records page by page. requestHis posts member_log/czRecord with the
 * login token, the page number and a page size of 5, and tags the call as either a first load or a
 * next page. onProcessData passes the results to onGetData, which replaces or appends to mDatas,
 * advances mPage and decides whether more pages exist. Pulling down reloads from page 1, and
 * pulling up asks for the next page only when mHasMoreData is set.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.TopHisBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.TopHisAdapter;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 */
public class TopHisActivity extends BaseActivity implements PageListView.PageListListener {
    private static final int ACTION_GET_LIST = 1;
    private static final int ACTION_GET_LIST_MORE = 2;

    private PageListView mPageList;
    private TopHisAdapter mAdapter;
    /**
     * Next page to request, counting from 1; it is reset to 1 on each first load and advanced only
     * after a full page arrives.
     */
    private int mPage = 1;
    /**
     * A page that comes back with exactly this many rows is taken to mean that more rows may
     * follow.
     */
    private int mPageSize = 5;
    /**
     * Starts false, so a pull-up before any full page has arrived only stops the spinner.
     */
    private boolean mHasMoreData;
    private List<TopHisBean.ResBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tophis);
        requestHis(true);
        initView();
    }

    private void initView() {
        initTitleBar();
        mPageList = (PageListView) findViewById(R.id.coupon_list);
        mPageList.setPageListListener(this);
        mPageList.setCanPull(false);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        ListView mRefreshableView = mPageList.getRefreshableView();
        mAdapter = new TopHisAdapter(this);
        mRefreshableView.setAdapter(mAdapter);
    }

    private void initTitleBar() {
        setTopBarTitle("充值记录");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startTopHisHActivity(Context context) {
        Intent intent = new Intent(context, TopHisActivity.class);
        context.startActivity(intent);
    }

    private void requestHis(boolean isFirst) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        if (isFirst){
            mPage = 1;
        }
        params.put("page", String.valueOf(mPage));
        params.put("pagesize", mPageSize + "");
        // The action code records which kind of request this was, so the response handler knows
        // whether to replace the list or append to it.
        connectionWithProgress(isFirst ? ACTION_GET_LIST : ACTION_GET_LIST_MORE, NetApi.getPostNetTask("member_log/czRecord", params, TopHisBean.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        dismissLodingProgress();
        super.onProcessData(action, response);
        switch (action) {
            // Both actions share one path; only the isNext flag passed to onGetData differs.
            case ACTION_GET_LIST:
            case ACTION_GET_LIST_MORE:
                if (response.isSuccess()) {
                    TopHisBean entity = (TopHisBean) response;
                    if (entity != null && entity.getRes() != null) {
                        onGetData(entity.getRes(), action == ACTION_GET_LIST_MORE);
                    }
                } else {
                    // With nothing loaded yet, a failure shows the retry page. With data already
                    // shown, the pull spinner stops, a toast appears and the list is kept.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(response);
                    } else {
                        mPageList.onRefreshComplete();
                        showLongToast(response.getErrorMessage());
                    }
                }
                break;
        }
    }

    /**
     * Shows the empty page with the no-network icon when the failure was a network error and the
     * generic empty icon otherwise; its button reloads from page 1.
     */
    private void tryAgain(Response response) {
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHis(true);
            }
        }, null, response.isNetWorkError());
    }

    @Override
    public void onPullDownToRefresh() {
        requestHis(true);
    }

    @Override
    public void onPullUpToRefresh() {
        if (mHasMoreData) {
            requestHis(false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    /**
     * Example: a first load that returns 5 rows clears the list, stores them, moves mPage to 2 and
     * sets mHasMoreData. A pull-up that returns 3 rows appends them for 8 in total and clears
     * mHasMoreData, so later pull-ups only stop the spinner.
     */
    private void onGetData(List<TopHisBean.ResBean> dataList, boolean isNext) {
        if (dataList != null) {
            mPageList.onRefreshComplete();
            try {
                // A first load or a pull-down replaces the list; a next page appends to it.
                if (!isNext) {
                    mDatas.clear();
                }
                if (dataList != null) {
                    int size = dataList.size();
                    if (size > 0) {
                        mDatas.addAll(dataList);
                        if (size == mPageSize) {
                            mPage++;
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                    } else {
                        // An empty page ends paging; after a first load it leaves the list empty,
                        // which brings up the no_tophis message below.
                        mHasMoreData = false;
                    }
                }
                mAdapter.setData(mDatas);
                // The empty message depends on the adapter's count after the update, not on the
                // size of this page.
                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    showEmpty(getResources().getString(R.string.no_tophis));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
