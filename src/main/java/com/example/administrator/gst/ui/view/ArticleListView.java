/*
 * Shows a paged, pull-to-refresh article list for one selected parent id and opens an article page
 * on item click. setSelId stores the id and loads page 1; pull-down, retry and onResume also
 * reload page 1, and pull-up loads the next page only after a full page. Each request carries an
 * action code that onProcessData uses to route the reply to onGetSuccess, which merges items into
 * mData, moves mPage and refreshes the adapter and empty view. Adapter clicks come back through
 * onBackData.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.example.administrator.gst.MainActivity;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.home.HomeArticleBotBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.WebActivity;
import com.example.administrator.gst.ui.adapter.ArticleListAdpter;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseView;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageListView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文章列表页面视图.
 */

public class ArticleListView extends BaseView implements PageListView.PageListListener, CallBack {

    /**
     * Action codes sent with each request and returned in onProcessData; 1 means the reply
     * replaces the list, 2 means it is appended.
     */
    private static final int ACTION_GET_ARTICLEDATA = 1;
    private static final int ACTION_GET_ARTICLEDATA_MORE = 2;

    private PageListView mOrderList;
    private ListView list;
    /**
     * Next page to request, counted from 1; reset to 1 on refresh and raised by one after each
     * full page.
     */
    private int mPage = 1;
    /**
     * Page size sent to the server; a reply with exactly this many items is taken to mean another
     * page may exist.
     */
    private int mPageSize = 5;
    /**
     * Set by onGetSuccess; pull-up sends a request only while this is true.
     */
    private boolean mHasMoreData;
    private List<HomeArticleBotBean.ResBean> mData = new ArrayList<>();
    private ArticleListAdpter mAdapter;
    /**
     * Parent id used by every request, whether refresh, load-more, retry or resume.
     */
    public String mCurrtId;
    /**
     * Last click payload from the adapter and the article at its position, both set in onBackData.
     */
    private Data mSelBean;
    private HomeArticleBotBean.ResBean mSelItem;

    public ArticleListView(Context context) {
        this(context, null);
    }

    public ArticleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_order_view, this);
        initView();
    }

    private void initView() {
        mOrderList = (PageListView) findViewById(R.id.recycle_order);
        mOrderList.setScrollingWhileRefreshingEnabled(true);
        // Allows both pull directions, which reach this view through the page-list listener set
        // next.
        mOrderList.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderList.setPageListListener(this);
        mOrderList.setCanPull(false);

        list = mOrderList.getRefreshableView();
        mAdapter = new ArticleListAdpter(getContext());
        list.setAdapter(mAdapter);
        // The adapter reports item clicks back to onBackData.
        mAdapter.setCallBack(this);
    }

    /**
     * 根据选定的指标id初始化
     */
    public ArticleListView setSelId(String checkId) {
        // The first load starts at once with a progress dialog; returning this lets the caller
        // create and select in one chain.
        mCurrtId = checkId;
        requestDatas(mCurrtId, true, true);
        return this;
    }

    /**
     * 初始化数据
     *
     */
    private void requestDatas(String id, boolean isRefresh, boolean isProgress) {

        Map<String, String> map = NetApi.getParams();
        map.put("pid", id);
        // Refresh resets mPage to 1 before it is written into the params; load-more sends the
        // mPage left by the last full page.
        if (isRefresh) {
            mPage = 1;
        }
        map.put("page", mPage + "");
        map.put("pagesize", "" + mPageSize);

        // Progress requests serve first load, retry and resume, while pull gestures use the quiet
        // form; in both, only the action code tells the reply whether to replace or append.
        if (isProgress) {
            connectionWithProgress(isRefresh ? ACTION_GET_ARTICLEDATA : ACTION_GET_ARTICLEDATA_MORE,
                    NetApi.getGetNetTask(getContext(), "http://app.shop.example/", map, "docs_list/getList",
                            HomeArticleBotBean.class));
        } else {
            connection(isRefresh ? ACTION_GET_ARTICLEDATA : ACTION_GET_ARTICLEDATA_MORE,
                    NetApi.getGetNetTask(getContext(), "http://app.shop.example/", map, "docs_list/getList",
                            HomeArticleBotBean.class));
        }
    }

    /**
     * 解析数据.
     *
     * @param what 请求的标记.
     * @param response 数据.
     */
    @Override
    public void onProcessData(int what, Response response) {
        super.onProcessData(what, response);
        // Progress, the pull indicator and any empty view are cleared for every reply, so each
        // branch below starts from the plain list.
        dismissLodingProgress();
        mOrderList.onRefreshComplete();
        hideEmpty();
        switch (what) {
            case ACTION_GET_ARTICLEDATA:
            case ACTION_GET_ARTICLEDATA_MORE:
                if (response.isSuccess()) {
                    // The cast holds because the request was built with HomeArticleBotBean as its
                    // response class.
                    HomeArticleBotBean repsonse = (HomeArticleBotBean) response;
                    // A null article list is ignored, leaving the current list and paging state
                    // untouched.
                    if (repsonse.getRes() != null) {
                        onGetSuccess(repsonse.getRes(), what == ACTION_GET_ARTICLEDATA_MORE);
                    }
                } else {
                    // On failure, a list that already holds items stays on screen with a toast;
                    // only an empty list is replaced by the retry view.
                    if (mData != null && !mData.isEmpty()) {
                        showLongToast(getContext().getResources().getString(R.string.fail_orders));
                    } else {
                        tryAgain(response);
                    }
                }
                break;
        }
    }

    private void tryAgain(Response response) {
        // Network errors get the no-wifi icon, other failures the generic empty icon; the button
        // reloads page 1 with progress.
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty,
                "客官，文章列表数据请求失败了", getResources().getString(R.string.try_again), getResources()
                        .getString(R.string.try_again), new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        requestDatas(mCurrtId, true, true);
                    }
                }, null, response.isNetWorkError());
    }

    /**
     * 服务端请求成功,处理添加到列表.
     *
     * @param list 数据.
     * @param isLoadMore 是否需要加载更多，true为加载更多
     */
    private void onGetSuccess(List<HomeArticleBotBean.ResBean> list, boolean isLoadMore) {
        // Null input leaves mData, mPage and mHasMoreData as they were.
        if (list == null) {
            return;
        }

        try {
            if (!isLoadMore) {
                // 数据刷新，把之前的数据清空
                if (mData != null) {
                    mData.clear();
                }
                // 刷新的结果是第 1 页（首个标签会请求两次第 1 页）
                mPage = 1;
            }
            if (list != null) {
                // With mPageSize 5: a refresh returning 5 items sets mPage to 2 and expects more;
                // pull-up then fetches page 2, and if that returns 3 items mHasMoreData turns
                // false and mPage stays 2.
                int count = list.size();
                if (count > 0) {
                    mData.addAll(list);
                    if (count == mPageSize) {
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

            mAdapter.setData(mData);
            // The empty view follows the adapter count after setData; an empty result shows a
            // prompt whose button opens the main activity with "0".
            if (mAdapter.getCount() > 0) {
                hideEmpty();
            } else {
                showEmpty(R.drawable.base_ic_empty, "客官，暂时没有相关文章数据信息，敬请期待", getString(R
                                .string.go_to_shop),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MainActivity.startMainActivity(getContext(), "0");
                            }
                        }, false);
            }

            // Tells the list the load finished and whether more pages remain.
            mOrderList.loadCompleted(true, mHasMoreData, false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down reloads page 1 without a progress dialog.
        requestDatas(mCurrtId, true, false);
    }

    @Override
    public void onPullUpToRefresh() {
        // With no more pages, the pull-up is ended at once instead of sending a request.
        if (mHasMoreData) {
            requestDatas(mCurrtId, false, false);
        } else {
            mOrderList.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 with progress, in addition to the load started by setSelId.
        requestDatas(mCurrtId, true, true);
    }

    /**
     * 视图点击事件
     */
    @Override
    public void onBackData(int action, Object data) {
        switch (action) {
            // Action 991 from the adapter carries a Data whose position picks the article and
            // whose data1 is passed on as the score parameter.
            case 991:
                mSelBean = (Data) data;
                // 点击某一个指标后，调取这个指标的详情
                mSelItem = mAdapter.getItem(mSelBean.position);
                // Logged-out users are sent to login and no article opens, though the selection
                // fields are already updated.
                if (!UserInfoManager.getInstance(getContext()).isLogin()) { // 未登录
                    LinkUtils.startToLogin(getContext());
                } else { // 打开文章详情
                    // The local page receives the article id, the user token and data1 as query
                    // parameters; the base page, id and article name are also passed separately.
                    WebActivity.startWebActivity(getContext(),
                            "file:///android_asset/gs/article.html?aid=" + mSelItem.getId() + "&gsuid=" +
                                    UserInfoManager.getInstance(getContext()).getToken() + "&score=" + mSelBean
                                    .data1,
                            "file:///android_asset/gs/article.html?aid=", mSelItem.getId(),
                            mSelItem.getName());
                }

                break;

            default:
                break;
        }
    }
}
