/*
 * Shows a paged, pull-to-refresh list of team members for one level, fetched from the member/fx2
 * endpoint. setType stores the level and loads page one with a progress dialog. onResume reloads
 * page one, pull-down reloads without a dialog, and pull-up fetches the next page while more data
 * is expected. onProcessData sends first-page and next-page responses alike to onGetSuccess, which
 * updates mData, mPage and mHasMoreData together before refreshing the adapter.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.person.TeamMenBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.TeamAdapter;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeamView extends BaseView implements PageListView.PageListListener {
    /**
     * These codes tell onProcessData whether a response replaces the list or extends it.
     */
    private static final int ACTION_GETLIST = 0x01;
    private static final int ACTION_GET_LIST_MORE = 0x02;
    private PageListView mPList;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only after a full page
     * arrives.
     */
    private int mPage = 1;
    /**
     * Sent to the server as pagesize, and also compared with each result's size to decide whether
     * another page is likely.
     */
    private int mPagesize = 5;
    private boolean mHasMoreData;
    private List<TeamMenBean.ResBean.ListdataBean.ListsBean> mData = new ArrayList<>();
    private ListView list;
    private TeamAdapter mAdapter;
    private String mlevel;

    public TeamView(Context context) {
        this(context, null);

    }

    public TeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_team, this);
        initView();
    }

    private void initView() {
        mPList = (PageListView) findViewById(R.id.recycle_order);
        mPList.setPageListListener(this);
        mPList.setMode(PullToRefreshBase.Mode.BOTH);
        mPList.setCanPull(false);
        mPList.setScrollingWhileRefreshingEnabled(true);
        list = mPList.getRefreshableView();
        // Transparent dividers 15 dp tall act as spacing between rows, and the fully transparent
        // selector hides the press highlight.
        list.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
        list.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp_15));
        list.setSelector(new ColorDrawable(0x0000));


        mAdapter = new TeamAdapter(getContext());
        list.setAdapter(mAdapter);

    }

    /**
     * Builds the request from the token, the level, a page number and the page size. A refresh
     * forces page 1; otherwise the current mPage is sent, which onGetSuccess already advanced
     * after the last full page. isrefresh chooses the action code (replace or append), and
     * isshowProgress chooses between the dialog and the silent connection.
     */
    private void requestMen(String level, boolean isrefresh, boolean isshowProgress) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(getContext()));
        params.put("level", level);
        int _page = 1;
        if (isrefresh) {
            mPage = 1;
            _page = mPage;
        } else {
            _page = mPage;
        }
        params.put("page", String.valueOf(_page));
        params.put("pagesize", "" + mPagesize);

        if (isshowProgress) {
            connectionWithProgress(isrefresh ? ACTION_GETLIST : ACTION_GET_LIST_MORE, NetApi.<TeamMenBean>getPostNetTask("member/fx2", params, TeamMenBean.class));
        } else {
            connection(isrefresh ? ACTION_GETLIST : ACTION_GET_LIST_MORE, NetApi.<TeamMenBean>getPostNetTask("member/fx2", params, TeamMenBean.class));
        }
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);
        // The dialog and the pull indicator are closed for every response before the action is
        // checked, so they also stop on failure.
        dismissLodingProgress();
        mPList.onRefreshComplete();

        hideEmpty();
        switch (action) {
            case ACTION_GETLIST:
            case ACTION_GET_LIST_MORE:
                if (result.isSuccess()) {
                    TeamMenBean bean = (TeamMenBean) result;
                    if (bean != null && bean.getRes() != null) {
                        onGetSuccess(bean.getRes(), action == ACTION_GET_LIST_MORE);
                    } else {
                        showEmpty(R.drawable.base_ic_empty, "客官，暂时没有相关信息，敬请期待", null, null, false);
                    }
                } else {
                    showLongToast(result.getErrorMessage());
                }
                break;

        }
    }

    /**
     * The first page clears mData before adding items, while a next page appends. Trace with page
     * size 5: a refresh that returns 5 items sets mPage to 2 and mHasMoreData to true. A pull-up
     * then requests page 2; if it returns 3 items, they are appended, mHasMoreData becomes false
     * and mPage stays 2. An exception thrown in the block is printed, and the adapter update after
     * the throwing line is skipped.
     */
    private void onGetSuccess(TeamMenBean.ResBean bean, boolean isMore) {

        if (bean != null) {
            try {

                if (!isMore) {
                    mData.clear();
                }

                if (bean != null) {
                    int size = bean.getListdata().getLists().size();
                    if (size > 0) {
                        mData.addAll(bean.getListdata().getLists());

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


                // The adapter is given the same mData list object each time.
                mAdapter.setData(mData);

                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    showEmpty("客官，暂时没有相关成员哦");
                }

                // Reports the finished load to the list, together with whether more pages remain.
                mPList.loadCompleted(Boolean.TRUE, mHasMoreData, Boolean.FALSE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BaseView setType(String level) {
        mlevel = level;
        requestMen(mlevel, true, true);
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume fetches page one again for the stored level, replacing the items shown.
        requestMen(mlevel, true, true);
    }

    @Override
    public void onPullDownToRefresh() {
        requestMen(mlevel, true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // When no more data is expected, the pull-up indicator is simply closed and no request is
        // sent.
        if (mHasMoreData) {
            requestMen(mlevel, false, false);
        } else {
            mPList.onRefreshComplete();
        }
    }

}
