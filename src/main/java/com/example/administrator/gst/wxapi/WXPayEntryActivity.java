/*
 * Receives the WeChat SDK's payment result and passes it on as an ACTION_WXPAY_RESP Intent. Its
 * isSuccess extra is true only for ERR_OK. Both onCreate and onNewIntent pass the incoming Intent
 * to mApi.handleIntent, which calls onResp back on this activity.
 */
package com.example.administrator.gst.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.WXPayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页（微信按 包名.wxapi.WXPayEntryActivity 启动它），无界面：
 * 把支付结果以 ACTION_WXPAY_RESP（isSuccess）交给 WXPayManager，由 WxPay 处理后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, getString(R.string.WECHAT_APPID));
        // 不是微信发来的回调就直接关闭
        if (!mApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent so that later getIntent calls see the new result rather than
        // the one that started the activity.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * errCode 0 为支付成功，-1 失败，-2 用户取消
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("ACTION_WXPAY_RESP");
            intent.putExtra("isSuccess", resp.errCode == BaseResp.ErrCode.ERR_OK);
            WXPayManager.getInstance().dispatchCartStatusChanage(intent);
        }
        // The activity finishes after any response, including non-payment types, which are not
        // dispatched.
        finish();
    }
}
