/*
 * Shows a web page in an embedded WebView, configured from four intent extras (url, from, id,
 * title) that startWebActivity packs and getData reads back. onCreate must run getData before
 * initView, because initTitle uses those values to pick the title text, the share-button
 * visibility and the article share link. setDid then clears cookies, attaches the progress client
 * and starts the load. mWebViewClient catches every navigation: three custom action URLs open
 * sharing instead of loading, and any other URL loads in this same view. The page actions and the
 * top-bar share button share mShareLinkurl, mTitle and the lazily created mUmShareManager.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.manager.share.ShareMessageInfo;
import com.example.administrator.gst.manager.share.UMShareManager;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.AppLog;

public class WebActivity extends BaseActivity {
    private static final String ACTION_URL = "action_url";
    private static final String ACTION_FROM = "action_from";
    private static final String ACTION_ID = "action_id";
    private static final String ACTION_TITLE = "action_title";

    private ImageButton mImgLeft;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * getData fills these from the intent extras, and any missing extra becomes null; mFrom may be
     * a short code or an asset page path, and initTitle matches it exactly.
     */
    private String mUrl, mFrom, mID, mTitle;
    private TextView mTvTitle;
    private UMShareManager mUmShareManager;
    /**
     * Set in initTitle only when mFrom is the article page path; on other pages it stays null, so
     * the share button and the two single-platform actions do nothing.
     */
    private String mShareLinkurl;
    /**
     * Rebuilt on every share action from the stored safe URL plus the current user token.
     */
    public String mShareLinkurlTZ;

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and the loading dialog dismissed; any lower value shows
            // both and moves the bar, so a value of 40 leaves the bar visible at 40.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                dismissLodingProgress();
            } else {
                // Only an INVISIBLE bar is made visible again; a bar set GONE at 100 is not
                // changed here.
                if (View.INVISIBLE == mProgressBar.getVisibility()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                showLodingProgress();
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            AppLog.e("lsj", "onReceivedTitle");
            // Stops loading when the page title contains "404".
            if (title.contains("404")) {
                view.stopLoading();
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null URL leaves the WebView to handle it.
            if (url == null) return false;

            try {
                // Each check uses contains, so the action string can appear anywhere in the URL,
                // and the first branch that matches wins.
                if (url.contains("gsaction://toShanre")) {
                    // Safe URL from preferences with the token appended as gsuid: base "S" and
                    // token "T" give "S?gsuid=T". The result always contains "?gsuid=", so the
                    // isEmpty check below always passes.
                    mShareLinkurlTZ = PreferencesUtils.getSafeUrl(WebActivity.this) + "?gsuid=" + UserInfoManager.getInstance(WebActivity.this).getToken();
                    if (!TextUtils.isEmpty(mShareLinkurlTZ)) {
                        // The share manager is created on first use and reused by every later
                        // share in this activity.
                        if (mUmShareManager == null) {
                            mUmShareManager = new UMShareManager(WebActivity.this);
                        }
                        ShareMessageInfo.ShareMessageData smd = new ShareMessageInfo.ShareMessageData();
                        smd.resId = R.mipmap.ic_launcher;
                        // The image field receives the launcher icon's resource id written as a
                        // decimal string.
                        smd.image = R.mipmap.ic_launcher + "";
                        smd.link = mShareLinkurlTZ;
                        smd.message = getResources().getString(R.string.app_tz_describer);
                        smd.title = getResources().getString(R.string.app_name);
                        mUmShareManager.showSharePlatForm(smd);
                    }
                    // Returning true stops the WebView from trying to load the action URL itself.
                    return true;
                } else if (url.contains("gsaction://towx")) {
                    if (!TextUtils.isEmpty(mShareLinkurl)) {
                        if (mUmShareManager == null) {
                            mUmShareManager = new UMShareManager(WebActivity.this);
                        }
                        ShareMessageInfo.ShareMessageData smd = new ShareMessageInfo.ShareMessageData();
                        smd.resId = R.mipmap.ic_launcher;
                        smd.image = R.mipmap.ic_launcher + "";
                        smd.link = mShareLinkurl;
                        // With no title passed in, the message falls back to the app description
                        // string.
                        if (!TextUtils.isEmpty(mTitle)) {
                            smd.message = mTitle;
                        } else {
                            smd.message = getResources().getString(R.string.app_describer);
                        }
                        smd.title = getResources().getString(R.string.app_name);
                        mUmShareManager.SharePlatForm(smd, "wx");
                    }
                    return true;
                } else if (url.contains("gsaction://tofr")) {
                    if (!TextUtils.isEmpty(mShareLinkurl)) {
                        if (mUmShareManager == null) {
                            mUmShareManager = new UMShareManager(WebActivity.this);
                        }
                        ShareMessageInfo.ShareMessageData smd = new ShareMessageInfo.ShareMessageData();
                        smd.resId = R.mipmap.ic_launcher;
                        smd.image = R.mipmap.ic_launcher + "";
                        smd.link = mShareLinkurl;
                        if (!TextUtils.isEmpty(mTitle)) {
                            smd.message = mTitle;
                        } else {
                            smd.message = getResources().getString(R.string.app_describer);
                        }
                        smd.title = getResources().getString(R.string.app_name);
                        mUmShareManager.SharePlatForm(smd, "friend");
                    }
                    return true;
                }
            } catch (Exception e) {
                return true;
            }
            // Ordinary links load in this same WebView instead of leaving the app; true is
            // returned because the load has already been started here.
            mWebView.loadUrl(url);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getData();
        initView();
        setDid();
    }

    /**
     * from must be non-null, because initTitle switches on it.
     */
    public static void startWebActivity(Context context, String url, String from,String id,String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ACTION_URL, url);
        intent.putExtra(ACTION_FROM, from);
        intent.putExtra(ACTION_ID, id);
        intent.putExtra(ACTION_TITLE, title);
        context.startActivity(intent);
    }

    private void getData() {
        mUrl = getIntent().getStringExtra(ACTION_URL);
        mFrom = getIntent().getStringExtra(ACTION_FROM);
        mID = getIntent().getStringExtra(ACTION_ID);
        mTitle = getIntent().getStringExtra(ACTION_TITLE);
    }


    /**
     * Turns on JavaScript, DOM storage and file access, and LOAD_NO_CACHE makes every request go
     * to the network. No load starts here; setDid starts it after the chrome client is attached.
     */
    private void initView() {
        initTitle();
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setWebViewClient(mWebViewClient);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
    }

    private void initTitle() {
        mImgLeft = (ImageButton) findViewById(R.id.button_left);
        mImgLeft.setImageResource(R.drawable.ic_white_back);
        mTvTitle = (TextView) findViewById(R.id.top_title);
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The string switch needs an exact match; any other value leaves the title text unset and
        // the right button as it was.
        switch (mFrom) {
            case "1":
                mTvTitle.setText("我的体质");
                setRightBtnVisiblle(false);
                break;
            case "2":
                mTvTitle.setText("慢病管理");
                setRightBtnVisiblle(false);
                break;
            case "3":
                mTvTitle.setText("健康对比");
                setRightBtnVisiblle(false);
                break;
            case "file:///android_asset/gs/proinfo.html":
                mTvTitle.setText("选品说明");
                setRightBtnVisiblle(false);
                break;
            // This matches the article page path ending in "aid=", the value passed as from, while
            // the article id arrives separately in mID.
            case "file:///android_asset/gs/article.html?aid=":
                mTvTitle.setText("文章详情");
                setRightBtnVisiblle(true);
                break;
        }
        if (TextUtils.equals(mFrom, "file:///android_asset/gs/article.html?aid=")) {
            // With id "12" and token "T", this gives the stored docs URL followed by
            // "?&aid=12&gsuid=T".
            mShareLinkurl = PreferencesUtils.getShareDocUrl(WebActivity.this) + "?&aid=" + mID + "&gsuid=" + UserInfoManager.getInstance(WebActivity.this).getToken();
        }
        // The listener is registered on every page; the visibility set above decides whether users
        // can tap it, and it acts only when mShareLinkurl is set.
        setTopBarRightIconButton(R.drawable.ic_serdeshare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mShareLinkurl)) {
                    if (mUmShareManager == null) {
                        mUmShareManager = new UMShareManager(WebActivity.this);
                    }
                    ShareMessageInfo.ShareMessageData smd = new ShareMessageInfo.ShareMessageData();
                    smd.resId = R.mipmap.ic_launcher;
                    smd.image = R.mipmap.ic_launcher + "";
                    smd.link = mShareLinkurl;
                    if (!TextUtils.isEmpty(mTitle)) {
                        smd.message = mTitle;
                    } else {
                        smd.message = getResources().getString(R.string.app_describer);
                    }
                    smd.title = getResources().getString(R.string.app_name);
                    // Opens the platform chooser, unlike the wx and friend actions, which each
                    // target a single platform.
                    mUmShareManager.showSharePlatForm(smd);
                }
            }
        });

    }

    /**
     * Removes all cookies before the first load, so the page starts with no stored session. An
     * empty URL shows the empty-state message instead of loading.
     */
    public void setDid() {
        removeAllCookie();
        mWebView.setWebChromeClient(mWebChromeClient);
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            showEmpty("客官，暂时没有相关详情展示哦，敬请期待");
        }
    }

    private void removeAllCookie() {
        // The sync manager is created before the cookie calls so that sync can flush the removals
        // afterwards.
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // New cookies are still accepted; only the existing ones are cleared.
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除
        cookieManager.removeAllCookie();
        cookieSyncMngr.sync();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the loading dialog from staying on screen when the user leaves in
        // the middle of a load.
        dismissLodingProgress();
    }
}
