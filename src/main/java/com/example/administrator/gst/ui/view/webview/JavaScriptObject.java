/*
 * Exposes methods to page script in a WebView and turns each call into an action code, with an
 * optional payload, sent to a single CallBack through onBackData. The host builds it with an
 * Activity context, then chains setCallBack and setHideHeader. Two getters return JSON strings to
 * the page: user token data and extra device data. actionMutual and executeAndroidJavaScript parse
 * payloads from the page into JavaScriptBean or WebViewScriptBean and route them by their fields.
 * Android invokes @JavascriptInterface methods on a WebView background thread, not on the main
 * thread.
 */
package com.example.administrator.gst.ui.view.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.utils.DES.Base64;
import com.google.gson.Gson;
import com.brinetor.app.utils.AndroidDevice;
import com.brinetor.app.utils.AppLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptObject {
    //登录
    public static final int ACTION_TO_LOGIN = 0;
    //分享
    public static final int ACTION_SHARE = 1;
    //点赞
    public static final int ACTION_PRAISE = 2;
    //跳转到产品详情
    public static final int ACTION_TO_PRODUCTDETAIL = 4;
    //获取标题栏
    public static final int ACTION_OBTION_TITLE = 5;
    //跳转到店铺
    public static final int ACTION_GOTO_SHOP = 6;
    //跳转到品牌列表
    public static final int ACTION_BRAND_PRODUCT_LIST = 7;
    //品类搜索
    public static final int ACTION_CATEGORY_SEARCH = 8;
    //关键字搜索
    public static final int ACTION_KEYWORD_SEARCH = 9;
    //跳转购物车
    public static final int ACTION_SHOPPINGCART = 10;
    //跳转单个Activity
    public static final int ACTION_JUMPE_ACTIVITY = 11;
    //结束Activity
    public static final int ACTION_FINISH = 12;
    //看视频
    public static final int ACTION_GOTO_VIDEO = 13;
    //申请
    public static final int ACTION_APPLY_MIME = 14;
    //立即购买
    public static final int ACTION_BUYNOW = 15;

    private Activity mContext;
    //打开产品详情
    public static final String GOTO_PRODUCT_DETAIL = "productDetail";
    //资讯详情
    public static final String GOTO_NEWSDETAIL = "1";
    //动态详情
    public static final String GOTO_BLOGDETAIL = "2";
    public static final String GOTO_BLOCKBUSTERDETAIL = "3";
    public static final int REQUESTCODE_LOGIN = 3;
    //是否登录用户
    public static final String IS_LOGIN = "1";
    //设置头部标题
    public static final String OBTION_TITLE = "title";

    public static final String GOTO_SHARE = "share";

    public static final String GOTO_SHOP = "shop";

    //跳转品牌产品列表
    public static final String GOTO_BRAND_PRODUCT_LIST = "designer_products";

    //品类搜索
    public static final String GOTO_CATEGORY_SEARCH = "category_search";

    //关键字搜索
    public static final String GOTO_KEYWORD_SEARCH = "keyword_search";

    //跳转购物车
    public static final String SHOPPINGCART = "shoppingCart";

    //直接购买
    public static final String BUYNOW = "buyNow";
    //跳转视频
    public static final String GOTO_VIDEO = "video";
    //点赞
    public static final String GOTO_ZAMBIA = "zambia";
    //用于隐藏页面头部
    private boolean mIsHideHeader;
    /**
     * Receives every action this bridge sends; while it is null every action is dropped and only
     * the two getters still return data.
     */
    private CallBack mCallBack;

    public JavaScriptObject(Context context) {
        // The cast means a Context that is not an Activity throws ClassCastException here.
        this.mContext = (Activity) context;
    }

    /**
     * Takes only a WebviewActivity and stores it as the CallBack interface; it returns this so
     * setHideHeader can be chained.
     */
    public JavaScriptObject setCallBack(WebviewActivity callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * transmitExtraData reports this value to the page as actionNoHeader; it is false until set.
     */
    public JavaScriptObject setHideHeader(boolean hideHeader) {
        this.mIsHideHeader = hideHeader;
        return this;
    }

    /**
     * Lets the page ask the host to close; it is sent as ACTION_FINISH with a null payload.
     */
    @JavascriptInterface
    public void finishActivity() {
        if (mCallBack != null) {
            mCallBack.onBackData(ACTION_FINISH, null);
        }
    }

    @JavascriptInterface
    public String transmitToken() {
        // When the callback is a WebviewActivity whose isTrustedPage() is false, an empty string
        // is returned before any user data is read.
        if (mCallBack instanceof WebviewActivity && !((WebviewActivity) mCallBack).isTrustedPage()) {
            return "";
        }
        // A logged-in user gives a JSON string with token and uid keys. Being logged out or
        // hitting a JSONException both give "", so the page cannot tell those two cases apart.
        if (UserInfoManager.getInstance(mContext).isLogin()) {
            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("token", UserInfoManager.getInstance(mContext).getToken());
                jsObj.put("uid", UserInfoManager.getInstance(mContext).getUserBean().getId());
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return jsObj.toString();
        }
        return "";
    }


    @JavascriptInterface
    public String transmitExtraData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("versionCode", AndroidDevice.getVersionCode(mContext));
            jsObj.put("actionNoHeader", mIsHideHeader);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsObj.toString();
    }

    /**
     * The data argument is Base64 text of a JavaScriptBean JSON object. Empty input, a decode
     * failure or a parse failure leaves the bean null, and then nothing is sent.
     */
    @JavascriptInterface
    public void actionMutual(String data) {
        JavaScriptBean bean = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                Gson gson=new Gson();
                AppLog.e("lsj", "actionMutual=="+ Base64.decode(data));

                // The input is decoded twice, once for the log line above and once for parsing.
                bean = gson.fromJson(Base64.decode(data), JavaScriptBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(bean!=null){
            // needToken equal to "1" takes priority over type: the whole bean goes to
            // ACTION_TO_LOGIN and no type is checked.
            if (IS_LOGIN.equals(bean.needToken)) {//要用户登录
                //跳转到登录页面
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_TO_LOGIN, bean);
                }
            } else {
                // Matching on type is exact and case-sensitive; a type that matches no branch is
                // ignored. For example, {"type":"shop"} with no needToken is sent as
                // ACTION_GOTO_SHOP.
                if (GOTO_PRODUCT_DETAIL.equals(bean.type)) {
                    //跳转产品详情
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_TO_PRODUCTDETAIL, bean);
                    }
                } else if (GOTO_BRAND_PRODUCT_LIST.equals(bean.type)) {
                    //跳转品牌列表
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_BRAND_PRODUCT_LIST, bean);
                    }
                } else if (GOTO_CATEGORY_SEARCH.equals(bean.type)) {
                    //跳转品类搜索
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_CATEGORY_SEARCH, bean);
                    }
                } else if (SHOPPINGCART.equals(bean.type)) {
                    //跳转购物车
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_SHOPPINGCART, bean);
                    }
                }  else if (GOTO_KEYWORD_SEARCH.equals(bean.type)) {
                    //跳转关键字搜索
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_KEYWORD_SEARCH, bean);
                    }
                } else if (GOTO_ZAMBIA.equals(bean.type)) {
                    //点赞
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_PRAISE, bean);
                    }
                } else if (OBTION_TITLE.equals(bean.type)) {
                    //设置头部标题
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_OBTION_TITLE, bean);
                    }
                } else if (GOTO_SHOP.equals(bean.type)) {
                    //跳转店铺
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_GOTO_SHOP, bean);
                    }
                } else if (GOTO_VIDEO.equals(bean.type)) {
                    //看视频
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_GOTO_VIDEO, bean);
                    }
                } else if(BUYNOW.equals(bean.type)){
                    //立即购买
                    if (mCallBack != null) {
                        mCallBack.onBackData(ACTION_BUYNOW, bean);
                    }
                }
            }
        }
    }

    /**
     * Sends ACTION_APPLY_MIME with no payload.
     */
    @JavascriptInterface
    public void applyMiMe() {
        if (mCallBack != null) {
            mCallBack.onBackData(ACTION_APPLY_MIME, null);
        }
    }

    /**
     * Unlike actionMutual, the argument is plain JSON, not Base64, and it always leads to
     * ACTION_JUMPE_ACTIVITY instead of being routed by type.
     */
    @JavascriptInterface
    public void executeAndroidJavaScript(String json) {
        AppLog.e("lsj","executeAndroidJavaScript=="+json);
        if(json!=null){
            Gson gson=new Gson();
            try {
                // Any exception while parsing or logging the bean or its params is caught, and the
                // dispatch below is skipped.
                WebViewScriptBean bean=gson.fromJson(json,WebViewScriptBean.class);
                AppLog.e("lsj", "scriptBean==" + bean.toString());
                if(bean.getParams()!=null){
                    for(Map.Entry<String,String> item:bean.getParams().entrySet()){
                        Log.e("lsj", "key==" + item.getKey() + "==" +item.getValue().getClass().getName());
                    }
                }
                //跳转到单个具体页面
                if (mCallBack != null) {
                    mCallBack.onBackData(ACTION_JUMPE_ACTIVITY, bean);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppLog.e("lsj","Exception=="+e.getMessage());
            }
        }
    }
}
