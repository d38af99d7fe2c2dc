/*
 * Starts app payments through the IWXAPI client and relays each result to a WxPaySuccessListener.
 * The constructor creates the client, registers the app id from resources and hooks this object
 * into the WXPayManager singleton. sendPayReq hands the client a PayReq built from a WXPayment.
 * The result later comes back through onReceive(Intent), whose "isSuccess" extra picks
 * onWxPaySuccess or onWxPayFail. destory removes the hook and nulls the client, so sendPayReq and
 * isWXAppInstalled must not be called after it.
 */
package com.example.administrator.gst.utils.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.PayWechatBean;
import com.example.administrator.gst.interfaces.WXPayListener;
import com.example.administrator.gst.manager.WXPayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPay implements WXPayListener, WXPayManager.WXPayListener {
    public final static int CODE = 6;
    private IWXAPI mApi;
    private Context mContext;
    private WxPaySuccessListener mWxPaySuccessListener;

    private WXPayListener mWXPayListener;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_WXPAY_RESP")) {
                boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                Log.e("paylog", "WXPayEntryActivity===onReceive>>" + isSuccess);
                if (isSuccess) {
                    paySuccess();
                } else {
                    payFail();
                }
            }
        }
    };


    public interface WxPaySuccessListener {
        void onWxPaySuccess();

        void onWxPayFail();
    }

    /**
     * createWXAPI and registerApp are both given the same app id string from resources.
     */
    public WxPay(Context context, WxPaySuccessListener wxPaySuccessListener) {
        mContext = context;
        mWxPaySuccessListener = wxPaySuccessListener;
        //下面几句是微信支付代码
        mApi = WXAPIFactory.createWXAPI(context,
                context.getString(R.string.WECHAT_APPID));// 注册app到微信中
        mApi.registerApp(context.getString(R.string.WECHAT_APPID));

        registerBoradcastReceiver();
    }


    private void registerBoradcastReceiver() {
        // Despite the method name, no broadcast is registered here; results arrive when
        // WXPayManager calls onReceive(Intent).
        WXPayManager.getInstance().setWXPayListener(this);
    }

    private void paySuccess() {
        // With a null listener, results are dropped without notice; payFail below behaves the same
        // way.
        if (null != mWxPaySuccessListener) {
            mWxPaySuccessListener.onWxPaySuccess();
        }
    }

    private void payFail() {
        if (null != mWxPaySuccessListener) {
            mWxPaySuccessListener.onWxPayFail();
        }
    }

    /**
     * 设置所需参数并通过IWXAPI发起支付请求
     *
     * @param wxpayment
     */
    public void sendPayReq(WXPayment wxpayment) {
        PayReq request = new PayReq();
        request.appId = wxpayment.getAppid();
        request.partnerId = wxpayment.getPartnerid();
        request.prepayId = wxpayment.getPrepayid();
        request.nonceStr = wxpayment.getNoncestr();
        request.timeStamp = wxpayment.getTimestamp();
        // packageValue is always the fixed "Sign=WXPay", whatever WXPayment holds for it.
        request.packageValue = "Sign=WXPay";
        request.sign = wxpayment.getSign();

        mApi.sendReq(request);
    }


    public boolean isWXAppInstalled() {
        return mApi.isWXAppInstalled();
    }

    /**
     * Copies the server's order fields into a new WXPayment. Any exception while copying,
     * including one from a null orderBean, is printed and swallowed, so the caller may get a
     * partly or wholly empty WXPayment.
     */
    public static WXPayment getWXPOJO(PayWechatBean.ResBean orderBean) {
        WXPayment WXpayment = new WXPayment();

        try {
            WXpayment.setPrepayid(orderBean.getPrepayid());
            WXpayment.setTimestamp(orderBean.getTimestamp());
            WXpayment.setPartnerid(orderBean.getPartnerid());
            WXpayment.setPack("Sign=WXPay");
            WXpayment.setNoncestr(orderBean.getNoncestr());
            WXpayment.setAppid(orderBean.getAppid());
            WXpayment.setSign(orderBean.getSign());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return WXpayment;
    }

    //取当前毫秒时间戳的前10位（秒级时间戳）
    public static String getTempTime() {
        // Taking the first ten characters of the millisecond count drops its last three digits,
        // giving whole seconds only while the count has 13 digits.
        String temp = "";
        temp += System.currentTimeMillis();
        temp = temp.substring(0, 10);
        return temp;
    }


    public void destory() {
        mApi.detach();
        mApi = null;
        mContext = null;
        // Clears this object from WXPayManager so that no later result reaches it.
        WXPayManager.getInstance().setWXPayListener(null);
    }

    @Override
    public void onReceive(Intent intent) {
        // A missing "isSuccess" extra counts as a failure.
        boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
        Log.e("paylog", "WXPayEntryActivity===onReceive>>" + isSuccess);
        if (isSuccess) {
            paySuccess();
        } else {
            payFail();
        }
    }
}
