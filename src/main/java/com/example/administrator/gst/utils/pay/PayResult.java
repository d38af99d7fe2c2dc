/*
 * Parses the semicolon-separated text from a payment call and keeps only the resultStatus and
 * result values. memo and any other part are ignored. Both fields stay null for empty input or
 * when their key is absent.
 */
package com.example.administrator.gst.utils.pay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay() 同步返回结果的解析，格式：
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    // 取出 key={value} 中的 value
    private String getValue(String content, String key) {
        // Takes everything between the key's opening brace and the last closing brace:
        // "resultStatus={9000}" gives 9000. With no closing brace the result is empty.
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        return end < prefix.length() ? "" : content.substring(prefix.length(), end);
    }

    /**
     * 支付状态码，9000为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
