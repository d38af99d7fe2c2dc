/*
 * Plain holder that Gson fills from the script's JSON; params stays null when the JSON has no
 * params field.
 */
package com.example.administrator.gst.ui.view.webview;

import java.util.Map;

/**
 * H5 通过 executeAndroidJavaScript 传来的 JSON（Gson 解析），params 为跳转页面所带的参数
 */
public class WebViewScriptBean {

    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "WebViewScriptBean{params=" + params + "}";
    }
}
