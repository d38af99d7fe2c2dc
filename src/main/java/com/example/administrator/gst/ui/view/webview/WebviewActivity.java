/*
 * Hosts an in-app web page in a WebView. The page gets its start URL, title, id and type flags
 * from launch intents, and sometimes the id, token and user id are added to the URL before the
 * first load. Calls from page script come back through onBackData, which posts them to mHandler.
 * mHandler acts only while the current page's host matches the start URL's host, which
 * onPageStarted records in mPageUrl. Link clicks, the back key and the home control all move
 * through the WebView's own history, and only the back message from the page can close the
 * activity.
 */
package com.example.administrator.gst.ui.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.StatusBarUtil;

import java.net.URLDecoder;

public class WebviewActivity extends BaseActivity implements View.OnClickListener, CallBack {
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ID = "key_id";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_URL = "key_url";
    public static final String KEY_URL_TYPE = "key_url_type";
    private static final String KEY_HIDETOPBAR = "key_hidetopbar";
    private static final String KEY_ALTERNATELYTYPE = "key_alternatelytype";
    private String mTitle;
    private String mUrl;
    private String mId;
    private int mType;  //类型
    private int mHidetopbar;
    private String mParamsFromWeb;
    private int mUrlType;
    private String mSkuId;
    private int mAlternatelytype;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Base URL as passed in, kept apart from mUrl because handlerUrl overwrites mUrl with added
     * parameters; a page message of type 0 can replace it later.
     */
    private String mTempUrl;
    /**
     * Written by onPageStarted for every new page and read by isTrustedPage before any page
     * message is acted on.
     */
    private volatile String mPageUrl;

    /**
     * The Handler is built with no Looper, so it binds to the thread that creates the activity,
     * and its messages run there; onBackData reaches the views only through it.
     */
    private Handler mHandler = new Handler() {
        // Acts only on message types 0, 5 and 12; every other type that onBackData posts is
        // dropped here. Nothing happens until a page has started whose host equals the start URL's
        // host.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (!isTrustedPage()) {
                return;
            }
            switch (message.what) {
                case 0:
                    if (message.obj != null) {
                        // Keeps the page-supplied URL and query string for montageUrl, then clears
                        // the stored user bean in both cases.
                        JavaScriptBean bean = (JavaScriptBean) message.obj;
                        mTempUrl = bean.fromUrl;
                        mParamsFromWeb = bean.paramsStr;
                    }
                    UserInfoManager.getInstance(WebviewActivity.this).setUserBean(null);
                    break;
                case 5:
                    if (message.obj != null) {
                        JavaScriptBean bean = (JavaScriptBean) message.obj;
                        if (bean != null) {
                            if (!TextUtils.isEmpty(bean.title))
                                setTopBarTitle(bean.title);
                        }
                    }
                    break;
                case 12: //返回按钮
                    // Back message from the page: step back in the WebView history, and close the
                    // activity only when there is no history left.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                default:
                    break;
            }
        }
    };

    /**
     * Runs the base handling of a finished request, then hides the loading dialog.
     */
    @Override
    public void onProcessData(int flag, Response response) {
        super.onProcessData(flag, response);
        dismissLodingProgress();
    }

    /**
     * Only the URL and KEY_TYPE go into the intent, so the title argument does not reach the new
     * activity.
     */
    public static void startWebViewActivity(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument form with alternatelytype 0.
     */
    public static void startOther(Context context, String title, String url) {
        startOther(context, title, url, 0);
    }

    /**
     * The only starter that adds FLAG_ACTIVITY_NEW_TASK, so it can be called with a non-Activity
     * context such as an application context.
     */
    public static void startOther(Context context, String title, String url, int alternatelytype) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_ALTERNATELYTYPE, alternatelytype);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startOther(Context context, String title, String url, int alternatelytype, int hidetopbar) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_HIDETOPBAR, hidetopbar);
        intent.putExtra(KEY_ALTERNATELYTYPE, alternatelytype);
        context.startActivity(intent);
    }

    /**
     * Same as the six-argument form with alternatelytype 0.
     */
    public static void startOther(Context context, int type, String id, String title, String url) {
        startOther(context, type, id, title, url, 0);
    }

    /**
     * The type goes under KEY_URL_TYPE, which picks the id parameter name in handlerUrl, and not
     * under KEY_TYPE.
     */
    public static void startOther(Context context, int type, String id, String title, String url, int alternatelytype) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_URL_TYPE, type);
        intent.putExtra(KEY_ALTERNATELYTYPE, alternatelytype);
        context.startActivity(intent);
    }

    public static void startDetail(Context context, int type, String title, String id, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_URL_TYPE, type);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * type2 picks the id parameter name in handlerUrl through KEY_URL_TYPE, while type is stored
     * under KEY_TYPE.
     */
    public static void startBlogDetail(Context context, int type2, String title, String id, String url, int type) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_URL_TYPE, type2);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the intent must be read before handlerUrl builds mUrl, and initView
        // must set up mWebView before removeAllCookie and loadUrl use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getDataFromIntent();

        initView();

        handlerUrl();
        // With no URL the WebView stays blank, and cookies are cleared only when a page is
        // actually loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            removeAllCookie();
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * 当前页面是否与初始页面同一主机
     */
    boolean isTrustedPage() {
        String current = mPageUrl;
        if (current == null || TextUtils.isEmpty(mUrl)) return false;
        String host = Uri.parse(mUrl).getHost();
        return host != null && host.equals(Uri.parse(current).getHost());
    }

    /**
     * 移除cookies
     */
    private void removeAllCookie() {
        // createInstance has to run before CookieSyncManager.getInstance() below, which fails when
        // no instance exists. Session cookies and then all cookies are cleared and the change is
        // synced, so every start loads with no cookies.
        CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();//移除
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 拼接url
     *
     */
    private void handlerUrl() {
        // Runs only when an id was passed, and then mTempUrl and the stored user bean must be
        // non-null because both are dereferenced. URL types 1 to 5 choose the parameter name; any
        // other type leaves param empty, so the id is appended straight after the URL.
        if (!TextUtils.isEmpty(mId)) {
            String param = "";
            switch (mUrlType) {
                case 1:
                    param = mTempUrl.indexOf("?") != -1 ? "&" : "?";
                    param = param + "product_id" + "=";
                    break;
                case 2:
                    param = mTempUrl.indexOf("?") != -1 ? "&" : "?";
                    param = param + "blockbuster_id" + "=";
                    break;
                case 3:
                    param = mTempUrl.indexOf("?") != -1 ? "&" : "?";
                    param = param + "article_id" + "=";
                    break;
                case 4:
                    param = mTempUrl.indexOf("?") != -1 ? "&" : "?";
                    param = param + "news_id" + "=";
                    break;
                case 5:
                    param = mTempUrl.indexOf("?") != -1 ? "&" : "?";
                    param = param + "cat_id" + "=";
                    break;
            }

            mUrl = mTempUrl + param + mId + "&access_token=" + UserInfoManager.getInstance(this).getToken() + "&user_id=" + UserInfoManager.getInstance(this).getUserBean().getId();
        }
    }

    /**
     * 获取Intent传递过来的数据
     */
    private void getDataFromIntent() {
        // Missing int extras read as 0. mTempUrl starts as the raw URL so that handlerUrl can add
        // to it while mUrl takes the result.
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(KEY_TITLE);
        mUrl = intent.getStringExtra(KEY_URL);
        mTempUrl = mUrl;
        mId = intent.getStringExtra(KEY_ID);
        mType = intent.getIntExtra(KEY_TYPE, 0);
        mHidetopbar = intent.getIntExtra(KEY_HIDETOPBAR, 0);
        mUrlType = intent.getIntExtra(KEY_URL_TYPE, 0);
        mAlternatelytype = intent.getIntExtra(KEY_ALTERNATELYTYPE, 0);
    }

    /**
     * Script, DOM storage and app cache are on, file access is off, and pages load with no HTTP
     * cache. The bridge object is registered under the name ffskAndroid and sends its calls to
     * onBackData through setCallBack(this).
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptObject(this).setCallBack(this), "ffskAndroid");//与H5交互
        mWebView.setWebViewClient(mWebViewClient);//防止刷新变成系统默认浏览器
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(mWebChromeClient);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true); // 支持缩放
    }

    /**
     * 控制监听
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // The bar and the loading dialog are hidden on the first progress callback, whatever its
        // value, so they never show partial progress.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            dismissLodingProgress();
            mProgressBar.setVisibility(View.GONE);
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 接收到标题
         * @param view
         * @param title
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A received title that contains "404" stops the load in progress.
            super.onReceivedTitle(view, title);
            AppLog.e("lsj", "onReceivedTitle");

            if (title.contains("404")) {
                view.stopLoading();
            }
        }

    };

    /**
     * Records each page's URL for isTrustedPage and decides where links go.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true in every branch means the WebView never handles a link by itself.
            // http and https links load in this same WebView, and any other scheme is handed to
            // the system as an ACTION_VIEW intent.
            if (url == null) return false;
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    AppLog.e("lsj", "shouldOverrideUrlLoading == url>>>" + URLDecoder.decode(url, "utf-8"));

                    if (URLDecoder.decode(url, "utf-8").startsWith("tel")) {
                        return true;
                    }

                    mWebView.loadUrl(url);
                    return true;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // A failure from decoding or from starting the external intent, for example when
                // no app handles the scheme, is swallowed and the link is simply not followed.
                return true;
            }

        }

        @TargetApi(21)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
        }
    };

    /**
     * When the WebView has history, the back key steps back a page; otherwise the default handling
     * runs, which closes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {  //表示按返回键 时的操作
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        WebBackForwardList webBackForwardList;
        switch (view.getId()) {
            case R.id.home:
                // Jumps to history entry 1 instead of stepping back once. Example: at index 4 the
                // step is 1 - 4 = -3, which lands on entry 1; at index 0 or 1 nothing happens.
                webBackForwardList = mWebView.copyBackForwardList();//得到栈对象
                if (webBackForwardList.getCurrentIndex() > 1) {
                    //有新打开的界面
                    mWebView.goBackOrForward(1 - webBackForwardList.getCurrentIndex());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started with request code 3 returns RESULT_OK, mUrl is reloaded,
        // including any token parameters handlerUrl added.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (!TextUtils.isEmpty(mUrl)) {
                mWebView.loadUrl(mUrl);
            }
        }
    }

    private String montageUrl() {
        String temp = "";

        if (!TextUtils.isEmpty(mTempUrl)) {
            if (TextUtils.isEmpty(mParamsFromWeb))
                temp = mTempUrl + "?access_token=" + UserInfoManager.getInstance(this).getToken() + "&user_id=" + UserInfoManager.getInstance(this).getUserBean().getId();
            else {
                temp = mTempUrl + "?" + mParamsFromWeb + "&access_token=" + UserInfoManager.getInstance(this).getToken() + "&user_id=" + UserInfoManager.getInstance(this).getUserBean().getId();
            }
        }

        return temp;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onBackData(int type, Object data) {
        switch (type) {
            case 0:
                mHandler.obtainMessage(0, data).sendToTarget();
                break;
            case 1:
                mHandler.obtainMessage(1, data).sendToTarget();
                break;
            case 2:


                // For type 2 only, arg1 is 1 when the URL type is 4, and 0 otherwise.
                mHandler.obtainMessage(2, mUrlType == 4 ? 1 : 0, 0, data).sendToTarget();
                break;

            case 4:

                mHandler.obtainMessage(4, data).sendToTarget();
                break;
            case 5: //设置标题

                mHandler.obtainMessage(5, data).sendToTarget();
                break;
            case 6:
                mHandler.obtainMessage(6, data).sendToTarget();
                break;
            case 7:

                mHandler.obtainMessage(7, data).sendToTarget();
                break;

            case 8:

                mHandler.obtainMessage(8, data).sendToTarget();
                break;
            case 9:

                mHandler.obtainMessage(9, data).sendToTarget();
                break;
            case 10:

                mHandler.obtainMessage(10, data).sendToTarget();
                break;

            case 11:

                mHandler.obtainMessage(11, data).sendToTarget();
                break;

            case 12: //返回

                mHandler.obtainMessage(12, data).sendToTarget();
                break;
            case 14:

                mHandler.obtainMessage(14, data).sendToTarget();
                break;
            case 15:

                mHandler.obtainMessage(15, data).sendToTarget();
                break;
        }
    }

    @Override
    protected void setStatusBar() {
        // On API 19 and above the status bar takes the color_f8 resource, with 30 as the third
        // argument, and is switched to light mode.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(WebviewActivity.this, WebviewActivity.this.getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(WebviewActivity.this);
        }
    }
}
