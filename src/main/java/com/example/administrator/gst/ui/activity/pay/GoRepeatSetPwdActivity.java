/*
 * Verifies the logged-in user with a picture captcha and an SMS code before moving on to
 * pay-password entry. Typing at least four captcha characters enables the get-code button, which
 * sends the phone number and captcha to datasave/sendSMS. A successful reply carrying a code saves
 * it in mMsgCode and starts a 60-second countdown that keeps the button disabled. Once the typed
 * SMS code equals mMsgCode and the captcha is still filled, the confirm button opens
 * GoSetPwdActivity with the order id, goods type and amount, then finishes this screen.
 */
package com.example.administrator.gst.ui.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.SendMsg;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.manager.TimeCountManager;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.ClearEditText;

import java.util.Map;

public class GoRepeatSetPwdActivity extends BaseActivity implements View.OnClickListener, TimeCountManager.TimeCountListener{
    private static final String KEY_ORDERID_REPEAT = "key_orderid_repeat";
    private static final String KEY_MONEY_REPEAT = "key_money_repeat";
    private static final String KEY_GOODTYPE_REPEAT = "key_goodtype";
    private Button                   mBtnGetMsg;
    private ClearEditText            mEditPwd;
    private TextView                 mSurePwd;
    private TextView                 mTvHint;
    private String                   mOrderId;
    private String                   mGoodType;
    private String                   mEndMoney;
    /**
     * Obtained from getInstance and stopped in onDestroy. This activity is its listener while
     * counting.
     */
    public  TimeCountManager         mTimeCountManager;
    private ClearEditText            mPicVerifty;
    private SimpleDraweeView         mImgVeriftyPic;
    private ClearEditText            mPhoneCode;
    /**
     * Code taken from the sendSMS reply and compared with what the user types. It is null until a
     * reply with a code arrives.
     */
    private String                   mMsgCode;
    /**
     * Set to true once the typed SMS code matches mMsgCode. No code path sets it back to false.
     */
    private boolean                  mPassword_ok;
    private boolean                  mPicverifty_ok;
    /**
     * True from a successful SMS reply until onFinish. It keeps handlerCommitBtn from re-enabling
     * the get-code button mid-countdown.
     */
    private boolean                  mIsCounting;
    private static final int ACTION_MODI_MSGVERIFTY = 77;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        getFirstPwd();
        initView();
    }

    /**
     * The three extras are not used here. They are only passed on to GoSetPwdActivity.
     */
    private void getFirstPwd() {
        mOrderId = getIntent().getStringExtra(KEY_ORDERID_REPEAT);
        mEndMoney = getIntent().getStringExtra(KEY_MONEY_REPEAT);
        mGoodType = getIntent().getStringExtra(KEY_GOODTYPE_REPEAT);
    }


    private void initView() {
        setTopBarLeftButton(R.drawable.ic_back);
        mImgVeriftyPic = (SimpleDraweeView)findViewById(R.id.img_verifty);

        // Math.random makes every URL different, so each load asks for a new captcha picture.
        String Imgurl = "http://app.shop.example/datasave/getImgCode?name=img_verify&tag="+Math.random();
        ImageLoader.loadImage(mImgVeriftyPic, Imgurl);
        mPicVerifty = (ClearEditText)findViewById(R.id.edit_pic_code);
        mTimeCountManager = TimeCountManager.getInstance();
        mTvHint = $(R.id.tv_hint);
        mSurePwd = $(R.id.btn);
        mBtnGetMsg = $(R.id.tv_getmsg);
        mPhoneCode = (ClearEditText)findViewById(R.id.edit_pic);
        // Both buttons stay disabled until the text watchers below allow them.
        mSurePwd.setEnabled(false);
        mBtnGetMsg.setEnabled(false);
        mPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkMsg();
            }
        });

        mPicVerifty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int piccode_ok = s.length();
                // Only the length is checked here. The captcha text itself is sent as imgcode with
                // the SMS request.
                mPicverifty_ok = piccode_ok >= 4 ? true : false;
                handlerCommitBtn();
            }
        });
        setlistener();
    }

    /**
     * Recomputes both buttons from the flags. The get-code button needs a filled captcha and no
     * countdown. Confirm needs a matched SMS code and a filled captcha. For example, a captcha of
     * "ab12" while counting leaves get-code disabled.
     */
    private void handlerCommitBtn() {
        if(mPicverifty_ok && !mIsCounting){
            mBtnGetMsg.setEnabled(true);
        }else{
            mBtnGetMsg.setEnabled(false);
        }

        if(mPassword_ok && mPicverifty_ok){
            mSurePwd.setEnabled(true);
        }else{
            mSurePwd.setEnabled(false);
        }
    }

    private void setlistener() {
        mBtnGetMsg.setOnClickListener(this);
        mSurePwd.setOnClickListener(this);
        mImgVeriftyPic.setOnClickListener(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void startGoSetPwdActivity(Context context, String goodType, String orderId, String orderMoney) {
        Intent intent = new Intent(context, GoRepeatSetPwdActivity.class);
        intent.putExtra(KEY_MONEY_REPEAT, orderMoney);
        intent.putExtra(KEY_GOODTYPE_REPEAT, goodType);
        intent.putExtra(KEY_ORDERID_REPEAT, orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Finishing afterwards means going back from the next screen skips this
                // verification step.
                GoSetPwdActivity.startGoSetPwdActivity(this,mGoodType,mOrderId,mEndMoney);
                finish();
                break;
            case R.id.tv_getmsg:
                checkrequestMsgVerifty();
                break;
            case R.id.img_verifty:
                // Tapping the picture loads a new captcha through the same randomized URL.
                String imgurl = "http://app.shop.example/datasave/getImgCode?name=img_verify&tag="+Math.random();
                ImageLoader.loadImage(mImgVeriftyPic, imgurl);
                break;
        }
    }

    private void checkrequestMsgVerifty() {
        Map<String, String> stringMap = NetApi.getParams();
        // The phone number comes from the logged-in user's profile, not from any field on this
        // screen.
        stringMap.put("phone", UserInfoManager.getInstance(this).getPhone());
        stringMap.put("type","regcode");
        stringMap.put("imgcodename","img_verify");
        stringMap.put("imgcode",mPicVerifty.getText().toString().trim());
        connection(ACTION_MODI_MSGVERIFTY, NetApi.getPostNetTask("datasave/sendSMS", stringMap, SendMsg.class));
    }

    @Override
    public void onProcessData(int requestCode, Response response) {
        super.onProcessData(requestCode, response);
        if(requestCode == ACTION_MODI_MSGVERIFTY){
            // The countdown starts only when the reply carries a non-empty code. A success without
            // one changes nothing on screen.
            if (response.isSuccess()) {
                SendMsg msg = (SendMsg) response;
                if (msg.getData() != null && !TextUtils.isEmpty(msg.getData().getCode())) {
                    mMsgCode = msg.getData().getCode();
                    mIsCounting = true;
                    mBtnGetMsg.setEnabled(false);
                    // Runs 60000 ms with a tick every 1000 ms. A tick with 42000 ms left shows
                    // "(42)S".
                    mTimeCountManager.setTime(60000,1000).setTimeCountListener(this).startCount();
                }
            }else{
                showShortToast("客官，获取短信验证码失败了，请稍后重试");
            }
        }
    }

    /**
     * TextUtils.equals returns false while mMsgCode is null, so nothing matches before an SMS
     * reply. A mismatch leaves the flag as it was.
     */
    private void checkMsg() {
        if (TextUtils.equals(mMsgCode, mPhoneCode.getText().toString().trim())) {
            mPassword_ok = true;
            handlerCommitBtn();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown so it no longer ticks into this destroyed screen.
        mTimeCountManager.stop();
    }
    @Override
    public void onTick(long millisUntilFinished) {
        mBtnGetMsg.setText("("+millisUntilFinished/1000+")S");
    }

    @Override
    public void onFinish() {
        // Restores the button label and frees the button once the 60 seconds end.
        mBtnGetMsg.setText("获取验证码");
        mIsCounting = false;
        mBtnGetMsg.setEnabled(true);
    }
}
