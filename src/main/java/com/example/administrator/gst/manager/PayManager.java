/*
 * Drives an order payment or a balance top-up through Alipay, WeChat Pay or the account balance,
 * and reports the outcome to one PayResultListener. requestPayInfo posts the order to a server
 * endpoint chosen by the pay type. The network listener then decodes the reply and hands the
 * signed payload to doAlipaySuccess or doWechatSuccess, or, for balance payments, reports success
 * or failure directly. Alipay runs on a worker thread and comes back through mHandler, while
 * WeChat outcomes arrive through the WxPay callbacks this class implements. The Context must be an
 * Activity, because both the network helper and the Alipay task cast it.
 */
package com.example.administrator.gst.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.gst.bean.CreatpayBean;
import com.example.administrator.gst.bean.PayWechatBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.pay.PayResult;
import com.example.administrator.gst.utils.pay.WXPayment;
import com.example.administrator.gst.utils.pay.WxPay;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;

import java.util.Map;

public class PayManager implements WxPay.WxPaySuccessListener {


    /**
     * Request ids given to NetImpl and returned as the what argument of onNetworkResult, whose
     * switch handles 1, 2, 111, 44 and 55.
     */
    private static final int ACTION_GET_ALIPAY_PAYINFO = 1;
    private static final int ACTION_GET_BALANCE_PAYINFO = 111;//余额支付获取结果
    private static final int ACTION_GET_WECHAT_PAYINFO = 2;
    private static final int ACTION_GET_YUE_PAYINFO = 3;

    private static final int ACTION_GET_ALIPAY_TOPUPINFO = 4;//支付宝充值
    private static final int ACTION_GET_WXPAY_TOPUPINFO = 5;//微信充值

    private static final int ACTION_GET_ALIPAY_CREDITINFO = 6;//支付宝征信
    private static final int ACTION_GET_WXPAY_CREDITINFO = 7;//微信征信
    private static final int ACTION_GET_POST_CREDITINFO = 9;//邮政征信

    private static final int ACTION_GET_WECHAT_PAYINFO_TOPUP = 44;//微信充值
    private static final int ACTION_GET_ALIPAY_PAYINFO_TOPUP = 55;//支付宝充值
    /**
     * Message.what used when a worker thread posts the raw Alipay result string to mHandler.
     */
    private static final int ALIPAY_RESULT = 101;
    private static final int ACTION_YUE_POST_CREDITINFO = 8;

    /**
     * Pay type codes that are compared with the payType argument and passed back to the listener.
     * Several share a value: "3" is both Alipay and YUE, and "4" and "5" each name both a WeChat
     * and an Alipay top-up constant. In requestPayInfo, "4" reaches the WeChat top-up endpoint and
     * "5" the Alipay one.
     */
    public static final String PAY_TYPE_ALIPAY = "3";//对应服务端的支付方式
    private static final String PAY_TYPE_BALANCE = "1";//余额支付
    public static final String PAY_TYPE_WECHAT = "2";//对应服务端的支付方式
    public static final String PAY_TYPE_YUE = "3";//对应服务端的支付方式
    public static final String PAY_TYPE_WXPAY_TOPUP = "5";//对应服务端的支付方式
    private static final String PAY_TYPE_ALIPAY_TOPUP = "5";//(本地校验)
    public static final String PAY_TYPE_ALIPAYTOPUP = "4";//(本地校验)
    private static final String PAY_TYPE_WECHAT_TOPUP = "4";//对应服务端的支付方式
    public static final String PAY_TYPE_WXPAYCREDIT = "7";//对应服务端的支付方式

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs PayManager,
     * and results are delivered there, where Toasts and listener calls then run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ALIPAY_RESULT:

                    if (msg != null) {
                        if (msg.obj != null) {
                            PayResult payResult = new PayResult((String) msg.obj);

                            // 同步返回需要验证的信息
                            String resultInfo = payResult.getResult();

                            String resultStatus = payResult.getResultStatus();

                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                if (mPayResultListener != null) {
                                    mPayResultListener.onPaySuccess(PAY_TYPE_ALIPAY);
                                }
                            } else {
                                // Status "8000" shows a pending message but is still reported
                                // through onPayFail with code "2", the same as any other
                                // non-success status.
                                if (TextUtils.equals(resultStatus, "8000")) {
                                    Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                                } else {
                                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                                }

                                if (mPayResultListener != null) {
                                    mPayResultListener.onPayFail(PAY_TYPE_ALIPAY, "2", "");
                                }

                            }
                        }

                    }
                    break;
            }
        }
    };

    /**
     * Receives every NetImpl reply for this manager, and the progress dialog is dismissed first
     * whichever request finished. Each case casts the response to the bean class that
     * requestPayInfo registered for the same id, so ids and classes must stay paired.
     */
    private INetworkResultListener mINetworkResultListener = new INetworkResultListener() {
        @Override
        public void onNetworkResult(int what, Response response) {
            getNetImpl().dismissLodingProgress();

            switch (what) {

                case ACTION_GET_ALIPAY_PAYINFO://支付宝支付

                    // An Alipay reply is usable only when it succeeds and carries a non-empty res
                    // string, which becomes the order info for the SDK; otherwise code "2" is
                    // reported.
                    if (response.isSuccess()) {
                        CreatpayBean creatpayBean = (CreatpayBean) response;
                        if (!TextUtils.isEmpty(creatpayBean.getRes())) {
                            doAlipaySuccess(creatpayBean.getRes());

                        } else {
                            mPayResultListener.onPayFail(PAY_TYPE_ALIPAY, "2", "");
                        }

                    } else {

                        mPayResultListener.onPayFail(PAY_TYPE_ALIPAY, "2", "");
                        Toast.makeText(mContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();

                    }

                    break;
                case ACTION_GET_WECHAT_PAYINFO://微信支付

                    if (response.isSuccess()) {
                        PayWechatBean payWechatBean = (PayWechatBean) response;
                        if (payWechatBean.getRes() != null) {
                            doWechatSuccess(payWechatBean.getRes());

                        } else {
                            mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "3", "");
                        }

                    } else {
                        mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "3", "");
                        Toast.makeText(mContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();

                    }
                    break;
                // A balance payment has no third-party step, so a successful reply is final. On
                // failure the server message picks the code: "余额不足" maps to "9" and anything else
                // to "1", both reported under PAY_TYPE_YUE ("3").
                case ACTION_GET_BALANCE_PAYINFO:

                    if (response.isSuccess()) {
                        Toast.makeText(mContext, "客官，您余额支付成功了哦", Toast.LENGTH_SHORT).show();
                        mPayResultListener.onPaySuccess(PAY_TYPE_BALANCE);

                    } else {
                        if (TextUtils.equals(response.getErrorMessage(), "余额不足")) {
                            mPayResultListener.onPayFail(PAY_TYPE_YUE, "9", "");
                        } else {
                            mPayResultListener.onPayFail(PAY_TYPE_YUE, "1", "");
                        }

                    }
                    break;
                // Same flow as the Alipay case, but failures here use code "5". The payload still
                // goes to doAlipaySuccess, so the later SDK result is reported as PAY_TYPE_ALIPAY.
                case ACTION_GET_ALIPAY_PAYINFO_TOPUP://支付宝充值

                    if (response.isSuccess()) {
                        CreatpayBean creatpayBean = (CreatpayBean) response;
                        if (!TextUtils.isEmpty(creatpayBean.getRes())) {
                            doAlipaySuccess(creatpayBean.getRes());

                        } else {
                            mPayResultListener.onPayFail(PAY_TYPE_ALIPAY, "5", "");
                        }

                    } else {
                        mPayResultListener.onPayFail(PAY_TYPE_ALIPAY, "5", "");
                        Toast.makeText(mContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();

                    }

                    break;
                // Handled exactly like the WeChat payment case, including failure code "3".
                case ACTION_GET_WECHAT_PAYINFO_TOPUP://微信充值

                    if (response.isSuccess()) {
                        PayWechatBean payWechatBean = (PayWechatBean) response;
                        if (payWechatBean.getRes() != null) {
                            doWechatSuccess(payWechatBean.getRes());

                        } else {
                            mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "3", "");
                        }

                    } else {
                        mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "3", "");
                        Toast.makeText(mContext, response.getErrorMessage(), Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };
    private Context mContext;
    private PayResultListener mPayResultListener;
    private WxPay mWxPay;
    /**
     * Only stored by setTotalMoney and returned by getTotalMoney; nothing here computes it.
     */
    private double mTotalMoney;

    /**
     * Registers this object with a new WxPay as its result listener, so WeChat outcomes come back
     * through onWxPaySuccess and onWxPayFail.
     */
    public PayManager(Context context, PayResultListener mPayResultCallback) {
        this.mContext = context;
        this.mPayResultListener = mPayResultCallback;
        mWxPay = new WxPay(this.mContext, this);
    }

    /**
     * Both fields are overwritten on every requestPayInfo call, even when payType is empty and
     * nothing is sent.
     */
    private String mOrderId;
    private String mBalance;

    /**
     * Created lazily on first use and then reused for every request. The cast throws
     * ClassCastException if mContext is not an Activity.
     */
    private NetImpl getNetImpl() {
        if (mNetImpl == null) {
            mNetImpl = new NetImpl(
                    mContext, mINetworkResultListener, ((Activity) mContext).getClass().getName());
        }
        return mNetImpl;
    }

    private NetImpl mNetImpl;

    /**
     * 请求支付信息，余额支付时额外提交 pay_code
     *
     * @param payType
     * @param orderId
     * @param balance
     * @param showProgress 是否显示等待框
     */
    public void requestPayInfo(String payType, String orderId, String balance
            , boolean showProgress) {
        mOrderId = orderId;
        mBalance = balance;

        if (TextUtils.isEmpty(payType)) {
            Toast.makeText(mContext, "客官，请选择支付方式", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every request carries the stored login token.
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(mContext));

        // When orderId is empty the request is sent without an orderid field.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderid", orderId);
        }

        //如果是余额支付那么需要额外的一个post参数
        if (PAY_TYPE_BALANCE.equals(payType)) {
            params.put("pay_code", mBalance);
        }

        // Both branches choose the same endpoint and bean class for each pay type and differ only
        // in whether a progress dialog is shown. A payType that matches none of the constants
        // sends nothing and calls no listener method.
        if (showProgress) {
            if (PAY_TYPE_ALIPAY.equals(payType)) {
                getNetImpl().connectionWithProgress(ACTION_GET_ALIPAY_PAYINFO,
                        NetApi.getPostNetTask("pay/alipayPay", params, CreatpayBean.class));
            } else if (PAY_TYPE_WECHAT.equals(payType)) {
                getNetImpl().connectionWithProgress(ACTION_GET_WECHAT_PAYINFO,
                        NetApi.getPostNetTask("pay/wechatPay", params, PayWechatBean.class));
            } else if (PAY_TYPE_BALANCE.equals(payType)) {
                getNetImpl().connectionWithProgress(ACTION_GET_BALANCE_PAYINFO,
                        NetApi.getPostNetTask("pay/balancePay", params, OkResponse.class));
            } else if (PAY_TYPE_WECHAT_TOPUP.equals(payType)) {
                getNetImpl().connectionWithProgress(ACTION_GET_WECHAT_PAYINFO_TOPUP,
                        NetApi.getPostNetTask("pay/czWechatPay", params, PayWechatBean.class));
            } else if (PAY_TYPE_ALIPAY_TOPUP.equals(payType)) {
                getNetImpl().connectionWithProgress(ACTION_GET_ALIPAY_PAYINFO_TOPUP,
                        NetApi.getPostNetTask("pay/czAlipayPay", params, CreatpayBean.class));
            }

        } else {
            if (PAY_TYPE_ALIPAY.equals(payType)) {
                getNetImpl().connection(ACTION_GET_ALIPAY_PAYINFO,
                        NetApi.getPostNetTask("pay/alipayPay", params, CreatpayBean.class));
            } else if (PAY_TYPE_WECHAT.equals(payType)) {
                getNetImpl().connection(ACTION_GET_WECHAT_PAYINFO,
                        NetApi.getPostNetTask("pay/wechatPay", params, PayWechatBean.class));
            } else if (PAY_TYPE_BALANCE.equals(payType)) {
                getNetImpl().connection(ACTION_GET_BALANCE_PAYINFO,
                        NetApi.getPostNetTask("pay/balancePay", params, OkResponse.class));
            } else if (PAY_TYPE_WECHAT_TOPUP.equals(payType)) {
                getNetImpl().connection(ACTION_GET_WECHAT_PAYINFO_TOPUP,
                        NetApi.getPostNetTask("pay/czWechatPay", params, PayWechatBean.class));
            } else if (PAY_TYPE_ALIPAY_TOPUP.equals(payType)) {
                getNetImpl().connection(ACTION_GET_ALIPAY_PAYINFO_TOPUP,
                        NetApi.getPostNetTask("pay/czAlipayPay", params, CreatpayBean.class));
            }


        }
    }

    /**
     * Called by WxPay when the WeChat flow succeeds, for payments and top-ups alike.
     */
    @Override
    public void onWxPaySuccess() {
        if (mPayResultListener != null) {
            mPayResultListener.onPaySuccess(PAY_TYPE_WECHAT);
        }
    }

    @Override
    public void onWxPayFail() {
        if (mPayResultListener != null) {
            mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "2", "");
        }
    }


    /**
     * 交易订单码等相关信息，验证成功，支付宝支付
     */
    public void doAlipayTopUpSuccess(final String data) {
        // Same as doAlipaySuccess, except that an empty payload is reported as type "4" with code
        // "4". A non-empty payload's SDK result still goes through mHandler and is reported as
        // PAY_TYPE_ALIPAY.
        if (!TextUtils.isEmpty(data)) {
            // 必须异步调用
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) mContext);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(data, true);

                    // pay blocks until the user leaves the Alipay screen, which is why it runs on
                    // a worker thread. The raw result is posted to mHandler so it is parsed on the
                    // handler's thread.
                    Message msg = new Message();
                    msg.what = ALIPAY_RESULT;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            mPayResultListener.onPayFail(PAY_TYPE_ALIPAYTOPUP, "4", "");
            Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * 交易订单码等相关信息，验证成功，支付宝支付
     */
    public void doAlipaySuccess(final String data) {
        // The network listener calls this only after checking that res is non-empty, so the empty
        // branch, with code "3", is reached only by direct callers.
        if (!TextUtils.isEmpty(data)) {
            // 必须异步调用
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask((Activity) mContext);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(data, true);

                    Message msg = new Message();
                    msg.what = ALIPAY_RESULT;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            mPayResultListener.onPayFail(PAY_TYPE_ALIPAY, "3", "");
            Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 交易订单码等相关信息，验证成功，微信支付
     *
     * @param res
     */
    public void doWechatSuccess(PayWechatBean.ResBean res) {

        // When WeChat is missing, the method returns after the Toast without calling the listener,
        // so the caller receives no failure callback.
        if (!mWxPay.isWXAppInstalled()) {

            Toast.makeText(mContext, "您未安装微信，您更换支付方式！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (res != null) {
            //获取Weixinpojo
            WXPayment wxpojo = WxPay.getWXPOJO(res);
            if (wxpojo != null) {
                // The outcome is not known here; it arrives later through onWxPaySuccess or
                // onWxPayFail.
                mWxPay.sendPayReq(wxpojo);
            } else {
                mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "2", "");
                Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            mPayResultListener.onPayFail(PAY_TYPE_WECHAT, "2", "");
            Toast.makeText(mContext, "支付验证失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Passes teardown on to WxPay; mNetImpl and mHandler are left untouched.
     */
    public void destory() {
        if (mWxPay != null) {
            mWxPay.destory();
        }
    }

    /**
     * payType is one of the string codes above. errorCode values used here are "1", "2", "3", "4",
     * "5" and "9", and every call here passes an empty errorMessage.
     */
    public interface PayResultListener {

        void onPayFail(String payType, String errorCode, String errorMessage);

        void onPaySuccess(String payType);
    }

    /**
     * 获得 订单号
     *
     * @return
     */
    public String getOrderNo() {
        // Returns the orderId from the latest requestPayInfo call, or null before the first one.
        return mOrderId;
    }

    public double getTotalMoney() {
        return mTotalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        mTotalMoney = totalMoney;
    }
}
