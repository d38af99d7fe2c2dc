/*
 * Lists the videos for a given pid in a paged pull-to-refresh list fetched from
 * docs_list/getVideoList, and opens the player for a tapped item. setDatas stores the pid and
 * loads page one. onResume and pull-down reload page one, and pull-up appends the next page while
 * mHasMoreData is true. onProcessData sends successful responses to onGetSuccess, which keeps
 * mDatas, mPage and mHasMoreData in step. A failure leads to a retry screen or a toast, depending
 * on whether anything is already shown. Item clicks read mDatas by position, so they depend on the
 * adapter showing that same list.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.VideoBean;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.VideoPlayActivity;
import com.example.administrator.gst.ui.adapter.VideolistAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 视频列表
 */
public class VideoListView extends BaseView implements PageListView.PageListListener, OnItemClickListener {

    private PageListView mPageList;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only after a full page of
     * mPageSize items arrives.
     */
    private int mPage = 1;
    private int mPageSize = 5;

    private boolean mHasMoreData;
    private static final int ACTION_GET_LIST_MORE = 2;
    private static final int ACTION_GET_LIST = 1;
    private List<VideoBean.ResBean> mDatas = new ArrayList<>();
    private ListView list;
    private VideolistAdapter mAdapter;
    private String mPid;
    /**
     * These three fields are set on each play click to compare the user's value with the item's
     * credit_del_1.
     */
    private VideoBean.ResBean mSelItem;
    private long mCurrtValue;
    private long mSelValue;

    public VideoListView(Context context) {
        this(context, null);
    }

    public VideoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.layout_video, this);
        initView();
    }

    private void initView() {
        mPageList = (PageListView) findViewById(R.id.recycle_order);
        mPageList.setScrollingWhileRefreshingEnabled(true);
        mPageList.setMode(PullToRefreshBase.Mode.BOTH);
        mPageList.setPageListListener(this);
        mPageList.setCanPull(false);
        list = mPageList.getRefreshableView();

        mAdapter = new VideolistAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        list.setAdapter(mAdapter);
    }

    public VideoListView setDatas(String pid) {

        // The pid is kept so that pull-down, pull-up, resume and retry all query the same list.
        mPid = pid;
        requestDatas(pid, true, true);

        return VideoListView.this;
    }

    @Override
    public void onPullDownToRefresh() {
        requestDatas(mPid, true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // When no more data is expected, the pull-up indicator is just closed and no request is
        // sent.
        if (mHasMoreData) {
            requestDatas(mPid, false, false);
        } else {
            mPageList.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestDatas(mPid, true, true);
    }

    /**
     * The pid parameter is added only when pid is non-empty; otherwise the request omits it. A
     * refresh sends page 1 and resets mPage, while a next-page load sends mPage unchanged.
     * isrefresh also decides the action code, so the response either replaces or extends mDatas.
     */
    private void requestDatas(String pid, boolean isrefresh, boolean isshowProgress) {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(getContext()));
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }

        int _page = 1;
        if (isrefresh == true) {

            mPage = 1;
            _page = mPage;
        } else {
            _page = mPage;
        }
        params.put("page", String.valueOf(_page));
        params.put("pagesize", "" + mPageSize);

        if (isshowProgress) {
            connectionWithProgress(isrefresh ? ACTION_GET_LIST : ACTION_GET_LIST_MORE, NetApi.<VideoBean>getPostNetTask("docs_list/getVideoList", params, VideoBean.class));
        } else {
            connection(isrefresh ? ACTION_GET_LIST : ACTION_GET_LIST_MORE, NetApi.<VideoBean>getPostNetTask("docs_list/getVideoList", params, VideoBean.class));
        }
    }

    @Override
    public void onProcessData(int action, Response result) {
        super.onProcessData(action, result);
        // The dialog and the pull indicator are closed for every response, whether it succeeded or
        // failed.
        dismissLodingProgress();
        mPageList.onRefreshComplete();

        hideEmpty();
        switch (action) {
            case ACTION_GET_LIST:
            case ACTION_GET_LIST_MORE:
                if (result.isSuccess()) {
                    VideoBean bean = (VideoBean) result;
                    if (bean != null && bean.getRes() != null) {

                        onGetSuccess(bean.getRes(), action == ACTION_GET_LIST_MORE);
                    }
                } else {
                    // On failure, an empty list is replaced by a retry screen, while a list that
                    // already has items stays visible and only a toast is shown.
                    if (mDatas == null || mDatas.isEmpty()) {
                        tryAgain(result);
                    } else {
                        showLongToast(getContext().getResources().getString(R.string.fail_orders));
                    }

                }
                break;

        }
    }


    private void tryAgain(Response result) {
        // The icon depends on whether the failure was a network error, and that flag is also
        // passed last. The retry action reloads page one for the stored pid with a progress
        // dialog.
        showEmpty(result.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, "客官，列表数据请求失败了", getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDatas(mPid, true, true);
            }
        }, null, result.isNetWorkError());
    }

    /**
     * A refresh clears mDatas and a next page appends to it. With page size 5, a full page of 5
     * advances mPage, so the next pull-up asks for the following page; a page of fewer than 5, or
     * of none, sets mHasMoreData to false and stops further pull-ups. An exception in the block is
     * printed, and the adapter update after the throwing line is skipped.
     */
    private void onGetSuccess(List<VideoBean.ResBean> listsBeen, boolean isMore) {
        mPageList.onRefreshComplete();
        if (listsBeen != null) {
            try {

                if (!isMore) {
                    mDatas.clear();
                }


                if (listsBeen != null) {
                    int size = listsBeen.size();
                    if (size > 0) {
                        mDatas.addAll(listsBeen);

                        if (size == mPageSize) {
                            mPage++;
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                    } else {
                        mHasMoreData = false;
                    }
                } else {
                    mHasMoreData = false;
                }


                mAdapter.setData(mDatas);

                if (mAdapter.getCount() > 0) {
                    hideEmpty();
                } else {
                    // The empty view appears when the adapter has no items after the merge.
                    showEmpty(getResources().getString(R.string.no_video));
                }

                mPageList.loadCompleted(Boolean.TRUE, mHasMoreData, Boolean.FALSE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClick(View view, View parentview, int position) {
        // A tap on the play icon and a tap on the row root are handled the same way.
        switch (view.getId()) {
            case R.id.img_play:
            case R.id.root:
                mSelItem = mDatas.get(position);

                if (mSelItem != null && !TextUtils.isEmpty(mSelItem.getId())) {
                    // Both values are parsed from strings as longs. If the user's value is below
                    // the item's credit_del_1, for example 30 against 50, the dialog is shown; if
                    // it is equal or higher, playback starts.
                    mCurrtValue = Long.parseLong(UserInfoManager.getInstance(getContext()).getvalue());
                    mSelValue = Long.parseLong(mSelItem.getCredit_del_1());
                    if (mCurrtValue < mSelValue) {
                        FashionSSFKDialog.showMsgDialog(getContext());
                    } else {

                        // The player receives the id in data1, credit_send_1 in data2 and
                        // credit_del_1 in data4; data3 is not set here.
                        Data data = new Data();
                        data.data1 = mSelItem.getId();
                        data.data2 = mSelItem.getCredit_send_1();
                        data.data4 = mSelItem.getCredit_del_1();
                        VideoPlayActivity.startVideoPlayActivity(getContext(), data);
                    }
                }
                break;
        }
    }
}
