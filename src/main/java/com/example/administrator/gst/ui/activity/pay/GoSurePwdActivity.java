/*
 * Confirms a payment password. startGoSetPwdActivity passes the first entry, order type, order id
 * and final amount as extras, and getFirstPwd copies them into fields before initView wires the
 * confirm button. A six-character entry that equals the first one is posted to member/payCodeAdd;
 * a different entry shows an error toast and closes the screen. onProcessData then routes by order
 * type: "person" goes to BalanceActivity, and every other type goes to PayforModelActivity with
 * the order data and password.
 */
package com.example.administrator.gst.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.person.BalanceActivity;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.view.ClearEditText;

import java.util.Map;

public class GoSurePwdActivity extends BaseActivity {
    private static final String KEY_PWD_FIRST = "key_pwd";
    private static final String KEY_GOODTYPE = "key_goodtype";
    private static final String KEY_ORDERID = "key_orderid";
    private static final String KEY_MONEY_FIRST = "key_money_first";
    /**
     * Request code given to connectionWithProgress and matched again in onProcessData to pick out
     * the password-creation reply.
     */
    private static final int ACTION_CREAT_PWD = 1;
    private TextView mTvHint;
    private TextView mSurePwd;
    private ClearEditText mEditPwd;
    private String mFirstPwd;
    private String mGoodType;
    private String mOrderId;
    private String mEndMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        // The extras must be read before initView, so that mFirstPwd is already set when the click
        // listener compares against it.
        getFirstPwd();
        initView();
    }

    private void getFirstPwd() {
        mFirstPwd = getIntent().getStringExtra(KEY_PWD_FIRST);
        mOrderId = getIntent().getStringExtra(KEY_ORDERID);
        mEndMoney = getIntent().getStringExtra(KEY_MONEY_FIRST);
        mGoodType = getIntent().getStringExtra(KEY_GOODTYPE);
    }

    private void initView() {
        setTopBarLeftButton(R.drawable.ic_back);
        mTvHint = $(R.id.tv_hint);
        mSurePwd = $(R.id.btn_setpwd);
        mSurePwd.setVisibility(View.VISIBLE);
        mTvHint.setText(getResources().getString(R.string.setpwd_hint2));
        mEditPwd = $(R.id.password);
        mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码样式
        mSurePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an entry whose trimmed length is exactly 6 is acted on; anything else does
                // nothing, with no toast and no request. For example "12345" is ignored and
                // "123456" goes on to the comparison.
                if(!TextUtils.isEmpty(mEditPwd.getText().toString().trim()) && mEditPwd.getText().toString().trim().length() == 6){
                    // The comparison uses the untrimmed text; TextUtils.equals also returns false
                    // when only one side is null.
                    if(TextUtils.equals(mEditPwd.getText().toString(),mFirstPwd)){
                        requestSetPwd();
                    }else{
                        showShortToast(getResources().getString(R.string.hint_error_pwd));
                        // A mismatch closes this screen rather than letting the user retry here.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void requestSetPwd() {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        // The trimmed entry is sent as the new payment code.
        params.put("code", mEditPwd.getText().toString().trim());
        connectionWithProgress(ACTION_CREAT_PWD,NetApi.getPostNetTask("member/payCodeAdd",params,OkResponse.class));
    }
    @Override
    public void onProcessData(int action, Response data) {
        super.onProcessData(action, data);
        // Hides the progress indicator shown by connectionWithProgress before the result is
        // handled.
        dismissLodingProgress();
        if(action == ACTION_CREAT_PWD){
            if(data.isSuccess()){
                // Only the exact string "person" leads to the balance page; any other value, null
                // included, takes the PayforModelActivity path.
                if(TextUtils.equals(mGoodType,"person")){
                    BalanceActivity.startBalanceActivity(this);
                }else {
                    // Hands the confirmed password on, so the next screen receives the code that
                    // was just created.
                    PayforModelActivity.startPayforModelActivity(this, mGoodType,mOrderId,mEndMoney,mEditPwd.getText().toString().trim());
                }
                finish();
            }else {
                showLongToast(data.getErrorMessage());
            }
        }
    }

    /**
     *实现了输入密码验证是否一致后进入下一步
     * @param context
     * @param payType 订单类型，为 person 时设置成功后进入余额页
     * @param pwd
     * @param orderId 订单号
     * @param endMoney 最终金额
     */
    public static void startGoSetPwdActivity(Context context,String payType,String pwd,String orderId,String endMoney){
        Intent intent = new Intent(context,GoSurePwdActivity.class);
        intent.putExtra(KEY_PWD_FIRST,pwd);
        intent.putExtra(KEY_GOODTYPE,payType);
        intent.putExtra(KEY_MONEY_FIRST,endMoney);
        intent.putExtra(KEY_ORDERID,orderId);
        // FLAG_ACTIVITY_NEW_TASK allows callers to start this screen from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
