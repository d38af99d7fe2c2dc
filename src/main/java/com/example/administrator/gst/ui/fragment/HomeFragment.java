/*
 * Home screen fragment that builds its sections from one index request and pages an article list
 * for each of four tabs. When the view is created, initView wires the layout, then the index
 * request is sent, and every reply comes back through onProcessData keyed by an action code. The
 * index reply fills the banner, coupon, video, shop and category sections, hiding any section
 * whose data is missing. A non-empty category list also starts the first article page for tab one.
 * Each tab keeps its own page counter, has-more flag and item list. mCurrtClick names the active
 * tab, and mCurrtId holds the category id sent as pid.
 */
package com.example.administrator.gst.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.HomeBean;
import com.example.administrator.gst.bean.home.HomeArticleBotBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.MsgDeListActivity;
import com.example.administrator.gst.ui.activity.SearchActivity;
import com.example.administrator.gst.ui.view.home.HomeArticleBottomView;
import com.example.administrator.gst.ui.view.home.HomeArticleView;
import com.example.administrator.gst.ui.view.home.HomeClassView;
import com.example.administrator.gst.ui.view.home.HomeCouponView;
import com.example.administrator.gst.ui.view.home.HomeVideoView;
import com.example.administrator.gst.ui.view.home.NewHomeBannerView;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.PageScrollView;
import com.brinetor.app.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * PageListListener supplies the pull-down and pull-up callbacks, CallBack receives category picks
 * from HomeArticleView through onBackData, and OnClickListener handles the search and message
 * buttons.
 */
public class HomeFragment extends BaseFragment implements PageScrollView.PageListListener, CallBack, View.OnClickListener {
    private TextView mTvSearch;
    private ImageButton mIBtnMsg;
    private LinearLayout mLlytBanner;
    private LinearLayout mLlytCoupon;
    private LinearLayout mLlytVideo;
    private LinearLayout mLlytClass;
    private LinearLayout mLlytArticle;
    private LinearLayout mLlytBArticle;
    private PageScrollView mRefreshHome;

    /**
     * Action codes passed with each request and handed back as actionType in onProcessData.
     * ARTICLEDATA is a first-page load that replaces a tab's list, and ARTICLEDATA_MORE is a
     * next-page load that appends to it.
     */
    private static final int ACTION_HOME_ALLDATA = 2;
    private static final int ACTION_HOME_ARTICLEDATA = 3;
    private static final int ACTION_HOME_ARTICLEDATA_MORE = 4;

    /**
     * Last index payload that succeeded. While it is non-null, a failed index reply only shows a
     * toast and keeps the page, instead of showing the full-screen retry view.
     */
    private HomeBean.ResBean mAllData;

    private NewHomeBannerView mHomeBannerView;
    private HomeCouponView mHomeCouponView;
    private HomeVideoView mHomeVideoView;
    private HomeClassView mHomeClassView;
    private HomeArticleView mHomeArticleView;

    /**
     * Last item picked in each tab through onBackData. Only its text1 is read, once at selection
     * time, and it is used as the category id.
     */
    private Data mSelBean1, mSelBean2, mSelBean3, mSelBean4;
    /**
     * Category id sent as pid on load-more. It is set either from the first category in
     * initArticle or from a selection in onBackData.
     */
    private String mCurrtId;
    private String mCurrtClick;
    /**
     * Tab key of the latest load-more request, compared against mCurrtClick when the reply
     * arrives.
     */
    private String mMoreClick;


    /**
     * Per-tab paging state, where each mPage is the next page to request. Example: a tab starts at
     * page 1, a full reply of 10 items moves it to 2 and sets has-more, and a later reply of 7
     * leaves it at 2 and clears has-more.
     */
    private boolean mHasMoreData, mHasMoreData2, mHasMoreData3, mHasMoreData4;
    private int mPage = 1, mPagesize = 10;
    private int mPage4 = 1, mPagesize4 = 10;
    private int mPage2 = 1, mPagesize2 = 10;
    private int mPage3 = 1, mPagesize3 = 10;
    /**
     * Items collected for each tab. A refresh clears the list and a load-more appends to it, and
     * the bottom view always shows the whole list.
     */
    private List<HomeArticleBotBean.ResBean> mDatas = new ArrayList<>();
    private List<HomeArticleBotBean.ResBean> mDatas2 = new ArrayList<>();
    private List<HomeArticleBotBean.ResBean> mDatas3 = new ArrayList<>();
    private List<HomeArticleBotBean.ResBean> mDatas4 = new ArrayList<>();

    private HomeArticleBottomView mHomeArticleBottomView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs after initView because handling the reply reads the layout fields and mCurrtClick
        // that initView sets.
        checkrequestModuleData();
    }

    private void initView() {
        mTvSearch = (TextView) $(R.id.tv_search);
        mIBtnMsg = (ImageButton) findViewById(R.id.img_share);
        mLlytBanner = (LinearLayout) $(R.id.layout_banner);
        mLlytCoupon = (LinearLayout) $(R.id.layout_quan);
        mLlytVideo = (LinearLayout) $(R.id.layout_video);
        mLlytClass = (LinearLayout) $(R.id.layout_class);
        mLlytArticle = (LinearLayout) $(R.id.layout_article);
        mLlytBArticle = (LinearLayout) $(R.id.layout_bot_article);

        mRefreshHome = (PageScrollView) findViewById(R.id.refreshHome);
        initPullToRefreshScrollView();
        // Gives onLoadMore and initBArticle a tab key before any category reply arrives. A switch
        // on a null String would throw.
        mCurrtClick = "click_one";

        setListener();
    }

    private void setListener() {
        mIBtnMsg.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
    }

    private void initPullToRefreshScrollView() {
        // BOTH turns on pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        mRefreshHome.setMode(PullToRefreshBase.Mode.BOTH);
        // Lets the scroll content stretch to the viewport height when the sections are shorter
        // than the screen.
        mRefreshHome.getRefreshableView().setFillViewport(true);
        mRefreshHome.setPageListListener(this);
    }

    private void checkrequestModuleData() {
        // Always sent with the same fixed values, so a pull-down refresh asks for exactly what the
        // first load asked for. This request shows a progress dialog.
        Map<String, String> params = NetApi.getParams();
        params.put("loadex_flash_num", "5");
        params.put("loadex_docs_page", "1");
        params.put("loadex_docs_pagesize", "10");
        connectionWithProgress(ACTION_HOME_ALLDATA, NetApi.getGetNetTask(getActivity(), "http://app.backend.example/", params, "index/index", HomeBean.class));
    }

    /**
     * isFrash resets the chosen tab's page counter to 1 before it is sent. Otherwise the current
     * counter is sent as it stands after the last full page. Example: tab two after two full pages
     * has mPage2 = 3, so it sends page=3 and pagesize=10. An unknown tab key sends only pid.
     */
    private void requestArticle(boolean isFrash, boolean isShowDialog, String id, String currtClick) {
        Map<String, String> params = NetApi.getParams();
        params.put("pid", id);
        switch (currtClick) {
            case "click_one":
                if (isFrash) mPage = 1;
                params.put("page", "" + mPage);
                params.put("pagesize", "" + mPagesize);
                break;
            case "click_two":
                if (isFrash) mPage2 = 1;
                params.put("page", "" + mPage2);
                params.put("pagesize", "" + mPagesize2);
                break;
            case "click_three":
                if (isFrash) mPage3 = 1;
                params.put("page", "" + mPage3);
                params.put("pagesize", "" + mPagesize3);
                break;
            case "click_four":
                if (isFrash) mPage4 = 1;
                params.put("page", "" + mPage4);
                params.put("pagesize", "" + mPagesize4);
                break;

        }
        // Remembers which tab asked for more. If the user switches tabs before the reply arrives,
        // onProcessData can then discard it.
        if (!isFrash) {
            mMoreClick = currtClick;
        }
        // The dialog is requested only by initArticle's first category load. Tab selections and
        // load-more requests go out without it.
        if (isShowDialog) {
            connectionWithProgress(isFrash ? ACTION_HOME_ARTICLEDATA : ACTION_HOME_ARTICLEDATA_MORE, NetApi.getGetNetTask(getActivity(), "http://app.backend.example/", params, "docs_list/getList", HomeArticleBotBean.class));

        } else {
            connection(isFrash ? ACTION_HOME_ARTICLEDATA : ACTION_HOME_ARTICLEDATA_MORE, NetApi.getGetNetTask(getActivity(), "http://app.backend.example/", params, "docs_list/getList", HomeArticleBotBean.class));

        }
    }

    @Override
    public void onProcessData(int actionType, Response response) {
        // Every reply, whatever its action, first dismisses the progress dialog, ends the pull
        // animation and clears any empty view.
        super.onProcessData(actionType, response);
        dismissLodingProgress();
        mRefreshHome.loadCompleted();
        hideEmpty();
        switch (actionType) {
            case ACTION_HOME_ALLDATA:
                if (response.isSuccess()) {
                    HomeBean homeBean = (HomeBean) response;
                    // A successful reply with no res leaves the page as it was.
                    if (homeBean.getRes() != null) {
                        onGetAllSuccess(homeBean.getRes());
                    }
                } else {
                    if (mAllData != null) {
                        showLongToast(getResources().getString(R.string.fail_home));
                    } else {
                        tryAgain(response);
                    }
                }
                break;
            case ACTION_HOME_ARTICLEDATA:
            case ACTION_HOME_ARTICLEDATA_MORE:
                // Example: a load-more is sent on tab one, so mMoreClick is "click_one", and the
                // user picks tab two before the reply arrives. mCurrtClick is now "click_two", so
                // the reply is dropped and tab one's items never land in tab two's list. Refresh
                // replies are not filtered here.
                if (actionType == ACTION_HOME_ARTICLEDATA_MORE && !mCurrtClick.equals(mMoreClick)) {
                    break;
                }
                if (response.isSuccess()) {
                    HomeArticleBotBean homeArticleBotBean = (HomeArticleBotBean) response;
                    if (homeArticleBotBean.getRes() != null) {
                        // The action code alone decides whether the items replace the tab's list
                        // or are appended to it.
                        onGetArticleBotSuccess(homeArticleBotBean.getRes(), actionType == ACTION_HOME_ARTICLEDATA_MORE);
                    } else {
                        mLlytBArticle.setVisibility(View.GONE);
                    }
                } else {
                    showLongToast(getResources().getString(R.string.fail_home_article));
                }
                break;
        }
    }

    /**
     * Shows the full-screen empty view, with the no-wifi icon for network errors and the generic
     * icon otherwise. Its retry button sends the index request again.
     */
    private void tryAgain(Response response) {
        showEmpty(response.isNetWorkError() ? R.drawable.ic_nowifi : R.drawable.base_ic_empty, response.getErrorMessage(), getResources().getString(R.string.try_again), getResources().getString(R.string.try_again), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkrequestModuleData();
            }
        }, null, response.isNetWorkError());
    }

    /**
     * Each init method sets its container to VISIBLE, so a section hidden by an earlier reply
     * comes back once its data is present again.
     */
    private void onGetAllSuccess(HomeBean.ResBean resBean) {
        dismissLodingProgress();
        if (resBean != null) {
            this.mAllData = resBean;
            //初始化 banner
            //初始化第一个布局
            //初始化 view 小视频 图片 展示一张
            //精选好店等 分类展示 以及这些数据下的 筛选文章数据
            if (resBean.getData_ad() != null && !resBean.getData_ad().isEmpty()) {
                initBanner(resBean.getData_ad());
            } else {
                mLlytBanner.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(resBean.getSubsidy())) {
                initTopCenter(resBean.getSubsidy());
            } else {
                mLlytCoupon.setVisibility(View.GONE);
            }
            // The video section needs both the advertising object and a non-empty pic string.
            // Either one missing hides it.
            if (resBean.getAdvertisingBean() != null && !TextUtils.isEmpty(resBean.getAdvertisingBean().getPic())) {
                initVideo(resBean.getAdvertisingBean().getPic());
            } else {
                mLlytVideo.setVisibility(View.GONE);
            }
            if (resBean.getData_shop() != null && !resBean.getData_shop().isEmpty()) {
                initShop(resBean.getData_shop());
            } else {
                mLlytClass.setVisibility(View.GONE);
            }
            if (resBean.getData_docstree() != null && !resBean.getData_docstree().isEmpty()) {
                initArticle(resBean.getData_docstree());

            } else {
                mLlytArticle.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null list hides the bottom article area. An empty list still goes through initBArticle, so
     * the tab's list is cleared on refresh.
     */
    private void onGetArticleBotSuccess(List<HomeArticleBotBean.ResBean> items, boolean isLoadMore) {
        if (items != null) {
            initBArticle(items, isLoadMore);
        } else {
            mLlytBArticle.setVisibility(View.GONE);
        }
    }

    /**
     * The banner view is built once and reused. removeAllViews runs before addView because a view
     * that already has a parent cannot be added again.
     */
    private void initBanner(List<HomeBean.ResBean.DataAdBean> banners) {
        if (banners != null) {
            if (mHomeBannerView == null) {
                mHomeBannerView = new NewHomeBannerView(getActivity());
            }
            mHomeBannerView.setData(banners);
            mLlytBanner.removeAllViews();
            mLlytBanner.addView(mHomeBannerView);
            mLlytBanner.setVisibility(View.VISIBLE);
        } else {
            mLlytBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as initBanner: the view is created once, gets fresh data, and is re-attached to
     * an emptied container.
     */
    private void initTopCenter(String subsidy) {
        if (mHomeCouponView == null) {
            mHomeCouponView = new HomeCouponView(getActivity());
        }
        mHomeCouponView.setData(subsidy);
        mLlytCoupon.removeAllViews();
        mLlytCoupon.addView(mHomeCouponView);
        mLlytCoupon.setVisibility(View.VISIBLE);
    }

    private void initShop(List<HomeBean.ResBean.DataShopBean> items) {
        if (mHomeClassView == null) {
            mHomeClassView = new HomeClassView(getActivity());
        }
        mHomeClassView.setData(items);
        mLlytClass.removeAllViews();
        mLlytClass.addView(mHomeClassView);
        mLlytClass.setVisibility(View.VISIBLE);
    }

    /**
     * The video section gets only the image URL string taken from the advertising object.
     */
    private void initVideo(String imgUrl) {
        if (mHomeVideoView == null) {
            mHomeVideoView = new HomeVideoView(getActivity());
        }
        mHomeVideoView.setData(imgUrl);
        mLlytVideo.removeAllViews();
        mLlytVideo.addView(mHomeVideoView);
        mLlytVideo.setVisibility(View.VISIBLE);
    }

    /**
     * The category view is reused across refreshes. setCallBack routes its selections back to
     * onBackData.
     */
    private void initArticle(List<HomeBean.ResBean.DataDocstreeBean> items) {
        if (mHomeArticleView == null) {
            mHomeArticleView = new HomeArticleView(getActivity());
        }
        mHomeArticleView.setData(items);
        if (items != null && items.size() > 0) {
            // The first category is picked by default and loaded as tab one with a progress
            // dialog. mCurrtClick is reset to tab one here, so the reply is filed under tab one.
            mCurrtId = items.get(0).getId();
            mCurrtClick = "click_one";
            requestArticle(true, true, mCurrtId, "click_one");
        }
        mHomeArticleView.setCallBack(this);
        mLlytArticle.removeAllViews();
        mLlytArticle.addView(mHomeArticleView);
        mLlytArticle.setVisibility(View.VISIBLE);
    }

    /**
     * A new bottom view is built for every article reply and given the active tab's whole list,
     * not only the newly received items.
     */
    private void initBArticle(List<HomeArticleBotBean.ResBean> items, boolean isLoadMore) {
        mHomeArticleBottomView = new HomeArticleBottomView(getActivity());

        // mCurrtClick is read here, when the response arrives. Load-more replies sent for another
        // tab are dropped in onProcessData before reaching here.
        switch (mCurrtClick) {
            case "click_one":
                setClickOne(items, isLoadMore);
                mHomeArticleBottomView.setData(mDatas);
                break;
            case "click_two":
                setClickTwo(items, isLoadMore);
                mHomeArticleBottomView.setData(mDatas2);
                break;
            case "click_three":
                setClickThree(items, isLoadMore);
                mHomeArticleBottomView.setData(mDatas3);
                break;
            case "click_four":
                setClickFour(items, isLoadMore);
                mHomeArticleBottomView.setData(mDatas4);
                break;
        }

        mLlytBArticle.removeAllViews();
        mLlytBArticle.addView(mHomeArticleBottomView);
        mLlytBArticle.setVisibility(View.VISIBLE);
    }


    /**
     * The list is cleared on a refresh, and also on a load-more while mPage is still 1. Example: a
     * refresh reply of 10 clears, adds 10, moves mPage to 2 and sets has-more. A load-more of 4
     * then appends to make 14, keeps mPage at 2 and clears has-more. A reply of exactly pagesize
     * always sets has-more, so the next load-more may come back empty, which clears it.
     */
    private void setClickOne(List<HomeArticleBotBean.ResBean> items, boolean isLoadMore) {
        try {
            if (!isLoadMore || mPage == 1) {
                mDatas.clear();
            }
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    mDatas.addAll(items);
                    if (size == mPagesize) {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setClickOne, applied to tab two's page, flag and list.
     */
    private void setClickTwo(List<HomeArticleBotBean.ResBean> items, boolean isLoadMore) {
        try {
            if (!isLoadMore || mPage2 == 1) {
                mDatas2.clear();
            }
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    mDatas2.addAll(items);
                    if (size == mPagesize2) {
                        mPage2++;
                        mHasMoreData2 = true;
                    } else {
                        mHasMoreData2 = false;
                    }
                } else {
                    mHasMoreData2 = false;
                }
            } else {
                mHasMoreData2 = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setClickOne, applied to tab three's page, flag and list.
     */
    private void setClickThree(List<HomeArticleBotBean.ResBean> items, boolean isLoadMore) {
        try {
            if (!isLoadMore || mPage3 == 1) {
                mDatas3.clear();
            }
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    mDatas3.addAll(items);
                    if (size == mPagesize3) {
                        mPage3++;
                        mHasMoreData3 = true;
                    } else {
                        mHasMoreData3 = false;
                    }
                } else {
                    mHasMoreData3 = false;
                }
            } else {
                mHasMoreData3 = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setClickOne, applied to tab four's page, flag and list.
     */
    private void setClickFour(List<HomeArticleBotBean.ResBean> items, boolean isLoadMore) {
        try {
            if (!isLoadMore || mPage4 == 1) {
                mDatas4.clear();
            }
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    mDatas4.addAll(items);
                    if (size == mPagesize4) {
                        mPage4++;
                        mHasMoreData4 = true;
                    } else {
                        mHasMoreData4 = false;
                    }
                } else {
                    mHasMoreData4 = false;
                }
            } else {
                mHasMoreData4 = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        checkrequestModuleData();
    }

    @Override
    public void onLoadMore() {
        switch (mCurrtClick) {
            case "click_one":
                if (mHasMoreData) {
                    requestArticle(false, false, mCurrtId, mCurrtClick);
                } else {
                    mRefreshHome.loadCompleted();
                }
                break;
            case "click_two":
                if (mHasMoreData2) {
                    requestArticle(false, false, mCurrtId, mCurrtClick);
                } else {
                    mRefreshHome.loadCompleted();
                }
                break;
            case "click_three":
                if (mHasMoreData3) {
                    requestArticle(false, false, mCurrtId, mCurrtClick);
                } else {
                    mRefreshHome.loadCompleted();
                }
                break;
            case "click_four":
                if (mHasMoreData4) {
                    requestArticle(false, false, mCurrtId, mCurrtClick);
                } else {
                    mRefreshHome.loadCompleted();
                }
                break;
        }
    }

    @Override
    public void onBackData(int type, Object o) {
        switch (type) {
            case 11:
                mSelBean1 = (Data) o;
                mCurrtId = mSelBean1.text1;
                mCurrtClick = "click_one";
                requestArticle(true, false, mSelBean1.text1, "click_one");
                break;
            case 22:
                mSelBean2 = (Data) o;
                mCurrtId = mSelBean2.text1;
                mCurrtClick = "click_two";
                requestArticle(true, false, mSelBean2.text1, "click_two");
                break;
            case 33:
                mSelBean3 = (Data) o;
                mCurrtId = mSelBean3.text1;
                mCurrtClick = "click_three";
                requestArticle(true, false, mSelBean3.text1, "click_three");
                break;
            case 44:
                mSelBean4 = (Data) o;
                mCurrtId = mSelBean4.text1;
                mCurrtClick = "click_four";
                requestArticle(true, false, mSelBean4.text1, "click_four");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                SearchActivity.startSearchActivity(getActivity(), "1");
                break;
            case R.id.img_share:
                MsgDeListActivity.startMsgDetailActivity(getActivity(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

}
