package com.example.administrator.gst.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.LoginSuccessManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.WebActivity;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.utils.AppLog;

public class HealthFragment extends BaseFragment implements LoginSuccessManager.LoginSuccessListener {
    private String mUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                dismissLodingProgress();
            } else {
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
            // 标题中出现 404 时停止加载
            if (title.contains("404")) {
                view.stopLoading();
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null URL lets the WebView handle it itself. Every other path
            // returns true, so the fragment decides all navigation.
            if (url == null) {
                return false;
            }

            try {
                if (url.contains("gsaction://totest")) {
                    if (!UserInfoManager.getInstance(getActivity()).isLogin()) {
                        LinkUtils.startToLogin(getActivity());
                    } else {
                        WebActivity.startWebActivity(getActivity(),"file:///android_asset/gs/safe-tz.html","1",null,null);
                    }
                    return true;
                } else if (url.contains("gsaction://tocheck")) {
                    if (!UserInfoManager.getInstance(getActivity()).isLogin()) {
                        LinkUtils.startToLogin(getActivity());
                    } else {
                        WebActivity.startWebActivity(getActivity(),"file:///android_asset/gs/safe-mb.html","2",null,null);
                    }
                    return true;
                } else if (url.contains("gsaction://tocont")) {
                    if (!UserInfoManager.getInstance(getActivity()).isLogin()) {
                        LinkUtils.startToLogin(getActivity());
                    } else {
                        WebActivity.startWebActivity(getActivity(),"file:///android_asset/gs/safe-list.html","3",null,null);
                    }
                    return true;
                }
            } catch (Exception e) {
                // Any failure while routing cancels the navigation without loading anything.
                return true;
            }
            // URLs that are not gsaction links are loaded into this same WebView, not handed to
            // another app.
            mWebView.loadUrl(url);
            return true;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_health;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before setDid, since setDid and removeAllCookie use mWebView.
        initView();
        if (!UserInfoManager.getInstance(getActivity()).isLogin()) {
            LinkUtils.startToLogin(getActivity());
        } else {
            setDid("file:///android_asset/gs/safe.html?gsuid="+UserInfoManager.getInstance(getActivity()).getToken());
        }
        // The listener is added whether or not the user is logged in, so a later login still
        // triggers onLoginSuccess.
        LoginSuccessManager.getInstance().addLoginChangeListener(this);
    }

    private void initView() {
        intTitle();
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); // 设置网页可以执行js脚本
        mWebView.getSettings().setDomStorageEnabled(true);
        //设置支持File协议
        mWebView.getSettings().setAllowFileAccess(true);
        //启用应用缓存
        mWebView.getSettings().setAppCacheEnabled(true);

        mWebView.setWebViewClient(mWebViewClient);
        // With LOAD_NO_CACHE, each load ignores cached copies even though the app cache is
        // enabled.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true); //支持viewport
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局

        //缩放操作
        settings.setSupportZoom(true); //支持缩放
    }

    private void intTitle() {
        setTopBarTitle("健康档案");
    }

    public void setDid(String url) {
        // The chrome client is attached only when a non-empty URL is loaded. A null or empty URL
        // shows the empty message instead.
        mUrl = url;
        //清除webview的所有cookie
        removeAllCookie();
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.setWebChromeClient(mWebChromeClient);
            mWebView.loadUrl(mUrl);
        } else {
            showEmpty("客官，暂时没有相关详情展示哦，敬请期待");
        }
    }

    /**
     * 清除webview的所有cookie
     */
    private void removeAllCookie(){
        // Cookie acceptance is turned on, then session and persistent cookies are removed, and
        // sync flushes the removal.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This keeps the loading indicator from staying up while the fragment is paused.
        dismissLodingProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so a logged-in first show calls setDid twice. Each
        // later resume reloads the page with the current token.
        if (!UserInfoManager.getInstance(getActivity()).isLogin()) {
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkUtils.startToLogin(getActivity());
                }
            }, false);
        } else {
            hideEmpty();
            setDid("file:///android_asset/gs/safe.html?gsuid="+UserInfoManager.getInstance(getActivity()).getToken());
        }
    }

    @Override
    public void onLoginSuccess() {
        // The empty view left by a logged-out resume is hidden before the page reloads with the
        // new token.
        hideEmpty();
        setDid("file:///android_asset/gs/safe.html?gsuid="+UserInfoManager.getInstance(getActivity()).getToken());
    }

    @Override
    public void onLoginOut() {
        // The login state is checked again, and the empty view appears only if the user is really
        // logged out. The loaded page is left in place.
        if (!UserInfoManager.getInstance(getActivity()).isLogin()) {
            showEmpty(R.drawable.base_ic_empty, "客官，登录异常了，请您重新登录", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinkUtils.startToLogin(getActivity());
                }
            }, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onViewCreated.
        LoginSuccessManager.getInstance().removeLoginChangeListener(this);
    }
}
