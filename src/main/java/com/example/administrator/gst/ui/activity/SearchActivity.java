/*
 * Runs the search entry screen: an edit view and a history/hot-search view report user actions
 * back through onBackData. Codes 98 and 99 carry a keyword that opens SearchResultActivity along
 * with the string from the launching Intent. Codes 0 and 1 pass the typed key to the history
 * view's search. Each of these paths closes the screen afterwards.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.ui.view.FiltterSearshEditView;
import com.example.administrator.gst.ui.view.SearchContentView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.StatusBarUtil;

/**
 * 我方主搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements CallBack, View.OnClickListener {
    private FiltterSearshEditView mEditSearchView;
    private SearchContentView mSearchHisHotView;

    private String selkey;
    /**
     * Intent extra key; startSearchActivity stores its key argument under it, and getFrom keeps it
     * in mFrom to forward unchanged.
     */
    private static final String ACTION_FROM_SEARCH = "actio_from_search";
    private String mFrom;
    private ImageView mImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getFrom();
        initView();
    }

    private void getFrom() {
        mFrom = getIntent().getStringExtra(ACTION_FROM_SEARCH);
    }

    private void initView() {
        mEditSearchView = $(R.id.searcheditview);
        mSearchHisHotView = $(R.id.history_hot_searchview);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        setListener();
    }

    private void setListener() {
        mEditSearchView.setCallBack(this);
        mSearchHisHotView.setCallBack(this);
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void onBackData(int action, Object data) {
        switch (action) {
            // Codes 98 and 99 are handled the same way: an empty or null keyword opens no results,
            // but the screen still closes.
            case 98:
                selkey = (String) data;
                if (!TextUtils.isEmpty(selkey)) {
                    SearchResultActivity.startResultActivity(SearchActivity.this, selkey, mFrom);
                }
                SearchActivity.this.finish();
                break;
            case 99:
                selkey = (String) data;
                if (!TextUtils.isEmpty(selkey)) {
                    SearchResultActivity.startResultActivity(SearchActivity.this, selkey, mFrom);
                }
                SearchActivity.this.finish();
                break;
            // Codes 0 and 1 read the typed key, hand it to the history view's search, then close.
            case 0:
            case 1:
                search();
                break;
            default:
                break;
        }


    }

    private void search() {
        String key = mEditSearchView.getKey();
        mSearchHisHotView.search(key);
        finish();

    }

    public static void startSearchActivity(Context context, String key) {
        Intent it = new Intent(context, SearchActivity.class);
        // The value may be null; getFrom then stores null and it is forwarded as is.
        it.putExtra(ACTION_FROM_SEARCH, key);
        context.startActivity(it);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                SearchActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 沉浸式状态栏
     */
    @Override
    protected void setStatusBar() {
        // The status bar tint and light mode are applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
