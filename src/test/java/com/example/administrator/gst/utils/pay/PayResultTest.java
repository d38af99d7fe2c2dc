/*
 * Checks PayResult's parsing of an Alipay result string, then runs PayManager's Alipay payment
 * twice, with the PayTask stub set to answer first a 9000 result and then an 8000 one. Each run
 * records the listener calls as short strings. The test expects exactly one call per run: a
 * success for 9000 and a failure with error code 2 for 8000.
 */
package com.example.administrator.gst.utils.pay;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.gst.manager.PayManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alipay's result string, as PayTask.pay returns it, read by PayResult inside PayManager's
 * Alipay flow: only status 9000 is a success.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    private final List<String> mCalls = new ArrayList<String>();

    @After
    public void resetPayTask() {
        // The stub's result is static, so it is put back to the default after each test.
        PayTask.setTestResult(null);
    }

    @Test
    public void onlyStatus9000IsReportedAsPaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayManager manager = new PayManager(activity, new PayManager.PayResultListener() {
            @Override
            public void onPayFail(String payType, String errorCode, String errorMessage) {
                mCalls.add("fail " + payType + " " + errorCode);
            }

            @Override
            public void onPaySuccess(String payType) {
                mCalls.add("paid " + payType);
            }
        });

        String paid = "resultStatus={9000};result={{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"},\"sign_type\":\"RSA2\"}};memo={}";
        PayResult result = new PayResult(paid);
        // The outer braces are removed from each field's value, leaving 9000 and the inner JSON.
        assertEquals("9000", result.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"},\"sign_type\":\"RSA2\"}", result.getResult());

        PayTask.setTestResult(paid);
        assertEquals("paid " + PayManager.PAY_TYPE_ALIPAY, pay(manager));
        PayTask.setTestResult("resultStatus={8000};memo={正在处理中};result={}");
        assertEquals("fail " + PayManager.PAY_TYPE_ALIPAY + " 2", pay(manager));
    }

    /** Runs one Alipay payment and waits for the listener call it ends in. */
    private String pay(PayManager manager) throws InterruptedException {
        mCalls.clear();
        manager.doAlipaySuccess("order-info");
        // Polls up to 100 times at 20 ms each, about 2 s, idling the main looper each time so that
        // callbacks posted there can run.
        for (int i = 0; i < 100 && mCalls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one call is expected, so a duplicate report fails here.
        assertEquals(1, mCalls.size());
        return mCalls.get(0);
    }
}
