// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (com.alipay.sdk:alipaysdk-android).
// The real SDK needs the Alipay app or Alipay's servers to pay, so here it can only fail, after
// trying to reach those servers. This stand-in contacts nothing and answers "unpaid"
// (resultStatus 6001, cancelled by the user) unless a test has set another result.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付：pay() 阻塞返回结果字符串 resultStatus={..};memo={..};result={..}
 */
public class PayTask {

    /** 未支付：用户中途取消 */
    private static final String RESULT_UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static String sTestResult;

    public PayTask(Activity activity) {
    }

    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        // Ignores both arguments, unlike Alipay's SDK, which pays the given order.
        return sTestResult != null ? sTestResult : RESULT_UNPAID;
    }

    /**
     * 仅供测试：设置之后 pay() 返回的结果字符串，传 null 恢复为未支付
     */
    public static void setTestResult(String result) {
        sTestResult = result;
    }
}
