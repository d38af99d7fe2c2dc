/*
 * Shows search results for a keyword passed in the launching Intent, in one of two modes chosen by
 * the "from" extra. Mode "1" fills a goods grid and an article list from the shop search, and mode
 * "2" fills a video list from the video search. Each search sends the key as "name" and is tagged
 * with ACTION_SEARCH_DATA or ACTION_SEARCH_DATA_VIDEO, and onProcessData uses that tag to route
 * the response into the matching adapter. Re-searches keep the launch mode, article taps need a
 * login, and video taps open the player only when the user's value covers the item's cost.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.SearchResultBean;
import com.example.administrator.gst.bean.SearchResultVideoBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.SearchArticleBotAdapter;
import com.example.administrator.gst.ui.adapter.SearchGoodsAdapter;
import com.example.administrator.gst.ui.adapter.VideoSearchAdapter;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.ui.view.FiltterSearshResultEditView;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.noscroll.NoScrollGridView;
import com.brinetor.app.view.noscroll.NoScrollRecycleView;

import java.util.List;
import java.util.Map;

/**
 * 跨东西的搜索结果的列表页面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, CallBack, OnItemClickListener {
    private static final String ACTION_KEY_SEARCH = "action_key_search";
    private static final String ACTION_KEY_FROM = "action_key_from";
    /**
     * Request tags passed to connectionWithProgress and handed back as the "what" argument of
     * onProcessData, where they decide which bean type the response is cast to.
     */
    private static final int ACTION_SEARCH_DATA=1;
    private static final int ACTION_SEARCH_DATA_VIDEO=2;
    private ImageView mImgBack;
    private NoScrollGridView mGVgood;
    private NoScrollRecycleView mRSarticle;
    private SearchArticleBotAdapter mArtAdater;
    private LinearLayoutManager layoutManager;
    private SearchGoodsAdapter mAdapter;
    private FiltterSearshResultEditView mEditSearchView;
    private String mSelkey;
    private String mFrom;
    private Data mSelBean;
    private SearchResultBean.ResBean.DocslistBean mSelArt;
    private LinearLayout mLlytGood;
    private NoScrollRecycleView mRecycleVideo;
    private LinearLayoutManager mVideolayoutManager;
    private VideoSearchAdapter mVideoAdater;
    /**
     * Last tapped video item; it and the two values below are read only inside onItemClick.
     */
    private SearchResultVideoBean.ResBean mSelItem;
    private long mCurrtValue;
    private long mSelValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The extras must be read before initView, because initView switches on mFrom to choose
        // the mode and starts the first search with mSelkey.
        getKEY();
        initView();
    }

    /**
     * 获取跳转时候传递的数据
     */
    private void getKEY() {
        mSelkey = getIntent().getStringExtra(ACTION_KEY_SEARCH);
        mFrom=getIntent().getStringExtra(ACTION_KEY_FROM);
    }

    private void initView() {
        mLlytGood = $(R.id.llyt_good);
        mRecycleVideo = $(R.id.recycle_video);
        // Only "1" and "2" are handled; any other value leaves both areas at their layout
        // visibility and sends no request.
        switch (mFrom){
            case "1"://跨东西过来的
                mLlytGood.setVisibility(View.VISIBLE);
                mRecycleVideo.setVisibility(View.GONE);
                // The request is issued here, before the adapters below are created in this same
                // method; its response is applied to them later in onProcessData.
                requestData(mSelkey);
                break;
            case "2"://视频过来的
                mLlytGood.setVisibility(View.GONE);
                mRecycleVideo.setVisibility(View.VISIBLE);
                requestVideoData(mSelkey);
                break;
        }
        mEditSearchView = $(R.id.searcheditview);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mGVgood = $(R.id.recycle);
        mRSarticle = $(R.id.recycle_art);
        mGVgood.setHorizontalSpacing(19);
        mGVgood.setVerticalSpacing(4);
        // Goods appear two per row.
        mGVgood.setNumColumns(2);
        mAdapter = new SearchGoodsAdapter(this);
        mGVgood.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRSarticle.setLayoutManager(layoutManager);
        mArtAdater = new SearchArticleBotAdapter(this);
        mRSarticle.setAdapter(mArtAdater);
        // The article adapter reports taps through onBackData with code 993 and a Data whose
        // position indexes the adapter's own list.
        mArtAdater.setCallBack(this);
        //视频
        mVideolayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleVideo.setLayoutManager(mVideolayoutManager);
        mVideoAdater = new VideoSearchAdapter(this);
        mRecycleVideo.setAdapter(mVideoAdater);
        mVideoAdater.setOnItemClickListener(this);
        setListener();
    }

    private void setListener() {
        mImgBack.setOnClickListener(this);
        mEditSearchView.setCallBack(this);
    }


    @Override
    public void onBackData(int k, Object d) {
        // Codes 0 and 1 come from the search edit view and 993 from the article adapter; other
        // codes are ignored.
        switch (k) {
            case 0:
            case 1://搜索框回调
                // The mode fixed at launch decides which endpoint the new key goes to, so a
                // retyped search never switches between goods and videos.
                if (TextUtils.equals(mFrom,"1")){//跨东西跳转的
                    requestData(mEditSearchView.getKey());
                }else  if (TextUtils.equals(mFrom,"2")){//视频跳转过来的
                    requestVideoData(mEditSearchView.getKey());
                }
                break;
            case 993://点击文章
                mSelBean = (Data) d;
                mSelArt = mArtAdater.getDatas().get(mSelBean.position);
                // Users who are not logged in go to the login screen, and the article is not
                // opened.
                if (!UserInfoManager.getInstance(this).isLogin()) {
                    LinkUtils.startToLogin(this);
                } else {
                    // Opens the bundled article page with the article id, the user's token as
                    // gsuid and the tapped Data's data1 as score; the base URL, id and article
                    // name are also passed separately.
                    WebActivity.startWebActivity(this, "file:///android_asset/gs/article.html?aid=" + mSelArt.getId() + "&gsuid=" + UserInfoManager.getInstance(this).getToken() + "&score=" + mSelBean.data1, "file:///android_asset/gs/article.html?aid=", mSelArt.getId(), mSelArt.getName());
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        // The coloured, light-mode status bar is applied only on API 19 and above; older devices
        // keep the default.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * 打开搜索界面
     */
    public static void startResultActivity(Context context, String key,String from) {
        // from should be "1" for goods and articles or "2" for videos; initView loads nothing for
        // other values.
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(ACTION_KEY_SEARCH, key);
        intent.putExtra(ACTION_KEY_FROM, from);
        context.startActivity(intent);
    }

    private void requestData(String key) {
        Map<String, String> map = NetApi.getParams();
        map.put("name", key);
        // Goods and articles come from one POST to shop/shopSearch, parsed as SearchResultBean.
        connectionWithProgress(ACTION_SEARCH_DATA, NetApi.getPostNetTask("shop/shopSearch", map, SearchResultBean.class));
    }


    private void requestVideoData(String key) {
        Map<String, String> map = NetApi.getParams();
        map.put("name", key);
        // Videos use a GET against a separate host with the docs_list/videoSearch path, parsed as
        // SearchResultVideoBean.
        connectionWithProgress(ACTION_SEARCH_DATA_VIDEO, NetApi.getGetNetTask(this, "http://app.shop.example/", map, "docs_list/videoSearch",SearchResultVideoBean.class));
    }

    @Override
    public void onProcessData(int what, Response response) {
        super.onProcessData(what, response);
        // The progress indicator is dismissed for every response, success or not, before the tag
        // is inspected.
        dismissLodingProgress();
        switch (what) {
            case ACTION_SEARCH_DATA:
                if (response.isSuccess()) {
                    SearchResultBean bean = (SearchResultBean) response;
                    if (bean != null) {
                        if (bean.getRes() != null) {
                            onGetSuccessData(bean.getRes());
                        }
                    }
                } else {
                    // Shop search failures show the server's message in a long toast, while video
                    // failures below use a short one.
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_SEARCH_DATA_VIDEO:
                if (response.isSuccess()) {
                    SearchResultVideoBean bean = (SearchResultVideoBean) response;
                    if (bean != null) {
                        if (bean.getRes() != null) {
                            onGetVideoData(bean.getRes());
                        }
                    }
                } else {
                    showShortToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 视频搜索的结果
     */
    private void onGetVideoData(List<SearchResultVideoBean.ResBean> res) {
        // A null list leaves the previous results in place; an empty list replaces them with
        // nothing.
        if(res!=null){
            mVideoAdater.setDatas(res);
        }
    }

    private void onGetSuccessData(SearchResultBean.ResBean res) {
        if (res != null) {
            // Each list is replaced only when present, so a response lacking goods or articles
            // keeps that section's earlier content.
            if (res.getGoodslist() != null) {
                mAdapter.setData(res.getGoodslist());
            }
            if (res.getDocslist() != null) {
                mArtAdater.setDatas(res.getDocslist());
            }
        }
    }

    @Override
    public void onItemClick(View view, View item, final int position) {
        // Both the play icon and the whole row open the same item; clicks on other child ids are
        // ignored.
        switch (view.getId()) {
            case R.id.img_play:
            case R.id.root:
                mSelItem = mVideoAdater.getDatas().get(position);
                // Items without an id are skipped without any message.
                if(mSelItem!=null&&!TextUtils.isEmpty(mSelItem.getId())){
                    mCurrtValue= Long.parseLong(UserInfoManager.getInstance(this).getvalue());
                    mSelValue=Long.parseLong(mSelItem.getCredit_del_1());
                    // Both values are strings parsed as long; for example, a user value of 50
                    // against a credit_del_1 of 80 shows the dialog, while 80 against 80 opens the
                    // player.
                    if(mCurrtValue<mSelValue){
                        FashionSSFKDialog.showMsgDialog(this);
                    }else{
                        // The id, credit_send_1 and credit_del_1 go into data1, data2 and data4 of
                        // the Data handed to VideoPlayActivity.
                        Data data = new Data();
                        data.data1=mSelItem.getId();
                        data.data2=mSelItem.getCredit_send_1();
                        data.data4=mSelItem.getCredit_del_1();
                        VideoPlayActivity.startVideoPlayActivity(this, data);
                    }
                }
                break;
        }
    }
}
