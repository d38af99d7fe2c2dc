/*
 * First step of pay-password entry. The text is masked, and as soon as the trimmed input is
 * exactly six characters, GoSurePwdActivity opens with that password plus the order id, goods type
 * and amount. The confirm button is hidden because reaching six characters is what moves the flow
 * on.
 */
package com.example.administrator.gst.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.view.ClearEditText;

public class GoSetPwdActivity extends BaseActivity {
    private static final String KEY_ORDERID_FIRST = "key_orderid_first";
    private static final String KEY_MONEY_FIRST = "key_money_first";
    private static final String KEY_GOODTYPE = "key_goodtype";
    private TextView                 mSurePwd;
    private TextView                 mTvHint;
    private ClearEditText            mEditPwd;
    private String                   mOrderId;
    private String                   mEndMoney;
    private String                   mGoodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        getOrderIs();
        initView();
    }

    /**
     * The keys must match the ones written by startGoSetPwdActivity below.
     */
    private void getOrderIs() {
        mOrderId = getIntent().getStringExtra(KEY_ORDERID_FIRST);
        mEndMoney = getIntent().getStringExtra(KEY_MONEY_FIRST);
        mGoodType = getIntent().getStringExtra(KEY_GOODTYPE);
    }

    private void initView() {
        setTopBarLeftButton(R.drawable.ic_back);
        mTvHint = $(R.id.tv_hint);
        mSurePwd = $(R.id.btn_setpwd);
        mTvHint.setText(getResources().getString(R.string.setpwd_hint));
        // Hidden because the text watcher, not a button press, moves the flow forward.
        mSurePwd.setVisibility(View.GONE);
        mEditPwd = (ClearEditText)$(R.id.password);
        mEditPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only input is ignored. Any length other than six does
                // nothing, so five characters waits and seven never advances.
                if(TextUtils.isEmpty(mEditPwd.getText().toString().trim())){
                    return;
                }else if (mEditPwd.getText().toString().trim().length() == 6){
                    // Argument order is goods type, password, order id, amount. This screen is not
                    // finished, so it stays behind the confirm screen.
                    GoSurePwdActivity.startGoSetPwdActivity(GoSetPwdActivity.this,mGoodType,mEditPwd.getText().toString().trim(),mOrderId,mEndMoney);
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
     * GoRepeatSetPwdActivity calls this after SMS verification.
     */
    public static void startGoSetPwdActivity(Context context, String goodType, String orderId, String orderMoney) {
        Intent intent = new Intent(context, GoSetPwdActivity.class);
        intent.putExtra(KEY_ORDERID_FIRST, orderId);
        intent.putExtra(KEY_GOODTYPE, goodType);
        intent.putExtra(KEY_MONEY_FIRST, orderMoney);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
