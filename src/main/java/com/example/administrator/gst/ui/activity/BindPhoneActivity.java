/*
 * Lets a user who signed in through WeChat bind a phone number before going on: they solve an
 * image captcha, request an SMS code, type it, accept the agreement and submit. Text watchers and
 * the agreement checkbox set four flags, and handlerCommitBtn turns them into the enabled state of
 * the get-code and submit buttons. Both network calls go through connection with an action id, and
 * onProcessData routes each reply by that id. A sent code starts a 60-second countdown, and a
 * successful bind hands the returned user back to the caller through setResult. The caller must
 * start it with startBindPhoneActivity so the openid and WeChat profile extras are present.
 */
package com.example.administrator.gst.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.BindphoneBean;
import com.example.administrator.gst.bean.SendMsg;
import com.example.administrator.gst.bean.WXUserinfoBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.manager.TimeCountManager;
import com.brinetor.app.utils.LinkedTextBuild;
import com.brinetor.app.utils.LinkedTextView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.ClearEditText;
import com.tencent.mm.opensdk.utils.Log;

import java.util.Map;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, TimeCountManager.TimeCountListener, CompoundButton.OnCheckedChangeListener, LinkedTextView.OnClickTextListener{
    private ImageView mImgWecart;
    private Button mBtnGetMsg;
    private ClearEditText mPhone;
    private ClearEditText mPwd;
    private Button mBtn;
    private static final int ACTION_SEND_MSG_BIND = 0x000b;
    private static final int ACTION_GET_MSG_ERROR = 0x0309;
    private static final int ACTION_SEND_MSG_ERROR = 0x0378;
    /**
     * Starts true, so until the phone field is first edited only the captcha, code and agreement
     * flags decide the buttons.
     */
    private boolean mPhone_ok = true;
    private boolean mPassword_ok;
    private boolean mPicverifty_ok;
    private static final int ACTION_COMMIT_MSG_SUCCESS = 0x022b;
    private TextView mTitleLog;
    public TimeCountManager mTimeCountManager;
    /**
     * True while the SMS countdown runs; it keeps the get-code button disabled even when the phone
     * and captcha are valid.
     */
    private boolean mIsCounting;
    private static final int ACTION_THIRD_LOGIN = 0x003;
    private static final String KEY_PHONE = "key_token";
    private static final String KEY_OPENID = "key_openid";
    private static final String KEY_BEAN = "key_type";
    private String mEditPhone;
    private String mOpenId;
    private WXUserinfoBean mWXuserInfo;
    private LinearLayout mLineThird;
    private static final int ACTION_BIND_MSGVERIFTY = 0x0021;
    private SimpleDraweeView mImgVeriftyPic;
    private ClearEditText mPicVerifty;
    private LinkedTextView mLinkTv;
    private CheckBox mIsCbAgreen;
    private boolean mIsAgreen_ok;
    private static final int ID_CLICKABLE_AGREEMENT_BIND = 0x001f;
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the login layout; initView then relabels the title and button and hides the
        // third-party login row.
        setContentView(R.layout.activity_login);
        getFromData();
        initView();
    }

    /**
     * Reads the extras written by startBindPhoneActivity under the same keys, so the two must stay
     * in step.
     */
    private void getFromData() {
        Intent intent = getIntent();
        mEditPhone = intent.getStringExtra(KEY_PHONE);
        mOpenId = intent.getStringExtra(KEY_OPENID);
        mWXuserInfo = (WXUserinfoBean) intent.getSerializableExtra(KEY_BEAN);
    }

    private void initView() {
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog();
            }
        });
        mLinkTv = (LinkedTextView) findViewById(R.id.tv_registerinfo);
        String mContent = getString(R.string.registerinfo);
        mLinkTv.setContent(mContent);
        mLinkTv.setHidTextColor(Color.TRANSPARENT);
        // The clickable span runs from just after the last '意' in the text to its end; if that
        // character were absent, lastIndexOf gives -1, so the span would start at 0 and cover the
        // whole text. Taps arrive in onClickText with this id.
        mLinkTv.addClickableText(ID_CLICKABLE_AGREEMENT_BIND, LinkedTextBuild.create()
                .setShowUnderline(false)
                .setClickableId(ID_CLICKABLE_AGREEMENT_BIND)
                .setStartEnd(mContent.lastIndexOf("意")+1, mContent.length())
                .setTextColor(Color.parseColor("#fc964e"))
                .setOnClickTextListener(this)
                .build()
        );
        mIsCbAgreen = (CheckBox) findViewById(R.id.cb_isdefault);
        mImgVeriftyPic = (SimpleDraweeView) findViewById(R.id.img_verifty);
        // The random tag makes each load use a distinct URL, so the loader fetches a new captcha
        // image instead of reusing one cached under the same URL.
        String url = "http://app.shop.example/datasave/getImgCode?name=img_verify"+
                "&tag="+ Math.random();
        ImageLoader.loadImage(mImgVeriftyPic, url);
        mPicVerifty = (ClearEditText) findViewById(R.id.edit_pic_code);
        mTitleLog = $(R.id.title_log);
        mTitleLog.setText(getResources().getString(R.string.bindphone));
        mTimeCountManager = TimeCountManager.getInstance();
        mLineThird = (LinearLayout) findViewById(R.id.llyt_thridlogin);
        mLineThird.setVisibility(View.GONE);
        mPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mPwd = (ClearEditText) findViewById(R.id.edit_pic);
        mBtnGetMsg = $(R.id.tv_getmsg);
        mBtn = (Button) findViewById(R.id.btn_login);
        mBtn.setText(getResources().getString(R.string.bind));
        // Both buttons start disabled and are only enabled by handlerCommitBtn once the watchers
        // and checkbox report valid input.
        mBtn.setEnabled(false);
        mBtnGetMsg.setEnabled(false);
        mPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editLen = s.length();
                // Accepts 5 to 11 characters by length alone, not by content: 11 characters
                // passes, while 4 or 12 fails.
                mPhone_ok = editLen > 4 && editLen <= 11 ? true : false;
                handlerCommitBtn();
            }
        });
        mPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editLen = s.length();
                // Any non-empty SMS code counts as filled in.
                mPassword_ok = editLen >= 1 ? true : false;
                handlerCommitBtn();
            }
        });
        mPicVerifty.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editLen = s.length();
                // The captcha needs at least 4 characters before a code can be requested.
                mPicverifty_ok = editLen >= 4;
                handlerCommitBtn();
            }
        });
        mImgWecart = (ImageView) findViewById(R.id.login_Wechat);
        setListener();
    }

    private void setListener() {
        mBtnGetMsg.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mImgVeriftyPic.setOnClickListener(this);
        mIsCbAgreen.setOnCheckedChangeListener(this);
    }

    /**
     * 绑定手机
     * @param context 上下文
     * @param userinfo 微信用户信息
     * @param phone 手机号
     * @param openId 微信openID
     * @param requestCode 请求码
     */
    public static void startBindPhoneActivity(Context context, WXUserinfoBean userinfo, String phone, String openId, int requestCode) {
        // The context is cast to Activity when starting, so it must be one; the bind result comes
        // back to that activity's onActivityResult under requestCode.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_BEAN, userinfo);
        intent.putExtra(KEY_PHONE, phone);
        intent.putExtra(KEY_OPENID, openId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private void handlerCommitBtn() {
        // Requesting a code needs a valid phone and captcha and no running countdown; submitting
        // needs those two plus a non-empty SMS code and the agreement ticked, whatever the
        // countdown state.
        if (mPhone_ok && mPicverifty_ok && !mIsCounting) {
            mBtnGetMsg.setEnabled(true);
        }else {
            mBtnGetMsg.setEnabled(false);
        }
        if (mPhone_ok && mPicverifty_ok && mPassword_ok && mIsAgreen_ok) {
            mBtn.setEnabled(true);
        }else {
            mBtn.setEnabled(false);
        }
    }

    private void showMyDialog() {
        // Leaving unbound needs confirmation: "否" only closes the dialog, while "是" finishes
        // without setting a result, so the caller receives RESULT_CANCELED.
        FashionSSFKDialog.showAlertDialog(BindPhoneActivity.this, null, "绑定手机才能使用，确认退出吗？", false, "否", "是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    private void bindPhone() {
        Map<String, String> params = NetApi.getParams();
        // The flag pairs the trimmed phone with the "regcode" type used in checkrequestMsgVerifty;
        // for phone 12345678901 it is "12345678901_regcode_code".
        params.put("smscodeflag", new StringBuilder().append(mPhone.getText().toString().trim()).append("_regcode_code").toString());
        params.put("smscode", mPwd.getText().toString().trim());
        params.put("openid", mOpenId);
        params.put("name", mPhone.getText().toString());
        JSONObject json = new JSONObject();
        // Only non-empty WeChat profile fields are copied into data_json.
        if (!TextUtils.isEmpty(mWXuserInfo.getNickname())) {
            json.put("nickname", mWXuserInfo.getNickname());
        }
        if (!TextUtils.isEmpty(mWXuserInfo.getHeadimgurl())) {
            json.put("headimgurl", mWXuserInfo.getHeadimgurl());
        }
        if (!TextUtils.isEmpty(mWXuserInfo.getSex())) {
            // WeChat gender "1" becomes 男 and "2" becomes 女; any other value leaves the field as
            // it was, null if never set.
            switch (mWXuserInfo.getSex()) {
                case "1":
                    sex = "男";
                    break;
                case "2":
                    sex = "女";
                    break;
            }
        }
        json.put("sex", sex);
        params.put("data_json", String.valueOf(json));
        // The reply is handled in onProcessData under ACTION_THIRD_LOGIN.
        connection(ACTION_THIRD_LOGIN, NetApi.getPostNetTask("member/weixinSqLogin", params, BindphoneBean.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // 绑定手机
                bindPhone();
                break;
            case R.id.tv_getmsg:
                checkrequestMsgVerifty();
                break;
            case R.id.img_verifty:
                // Tapping the captcha image reloads it with a fresh random tag, giving the user a
                // new image without leaving the screen.
                String url = "http://app.shop.example/datasave/getImgCode?name=img_verify"+
                        "&tag="+ Math.random();
                ImageLoader.loadImage(mImgVeriftyPic, url);
                Log.d("com",url);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mIsAgreen_ok = true;
        }else {
            mIsAgreen_ok = false;
        }
        // Re-evaluates both buttons, since the agreement gates submission.
        handlerCommitBtn();
    }

    private void checkrequestMsgVerifty() {
        Map<String,String> map = NetApi.getParams();
        map.put("phone", mPhone.getText().toString().trim());
        // "regcode" matches the suffix in smscodeflag, and "img_verify" matches the name in the
        // captcha URL, so the server can check the typed captcha against the image shown.
        map.put("type", "regcode");
        map.put("imgcodename", "img_verify");
        map.put("imgcode", mPicVerifty.getText().toString().trim());
        connection(ACTION_BIND_MSGVERIFTY, NetApi.getPostNetTask("datasave/sendSMS", map, SendMsg.class));
    }

    @Override
    public void onProcessData(int actionId, Response result) {
        super.onProcessData(actionId, result);
        // The loading indicator is dismissed for every action, success or failure.
        dismissLodingProgress();
        switch (actionId) {
            case ACTION_BIND_MSGVERIFTY:
                if (result.isSuccess()) {
                    // A successful reply with null data starts no countdown and shows no toast.
                    if (((SendMsg)result).getData() != null) {
                        // 获取验证码 开启倒计时
                        mIsCounting = true;
                        mBtnGetMsg.setEnabled(false);
                        // Counts down 60 seconds in 1-second ticks, calling onTick and then
                        // onFinish on this activity.
                        mTimeCountManager.setTime(60000, 1000).setTimeCountListener(BindPhoneActivity.this).startCount();
                    }
                }else {
                    showShortToast("客官，获取短信验证码失败了，请稍后重试");
                }
                break;
            case ACTION_THIRD_LOGIN:
                if (result.isSuccess()) {
                    BindphoneBean phoneInfo = (BindphoneBean) result;
                    // 绑定手机 成功
                    onBindSuccess(phoneInfo);
                    showShortToast("绑定成功！");
                }else {
                    showShortToast("客官，您信息填写有误，请您重新输入");
                }
                break;
        }

    }

    /**
     * The caller reads the bound user from "key_userinfo" when the result is RESULT_OK.
     */
    private void onBindSuccess(BindphoneBean phoneInfo) {
        Intent intent = new Intent();
        intent.putExtra("key_userinfo",phoneInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction: 59400 ms left shows "(59)S".
        mBtnGetMsg.setText("("+millisUntilFinished/1000+")"+"S");
    }

    @Override
    public void onFinish() {
        // Enables the button directly without rechecking the fields; the next edit runs
        // handlerCommitBtn again.
        mIsCounting = false;
        mBtnGetMsg.setEnabled(true);
        mBtnGetMsg.setText("获取验证码");
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8),30);
            StatusBarUtil.setLightMode(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the manager from getInstance makes no more onTick or onFinish
        // calls on this destroyed activity.
        mTimeCountManager.stop();
    }

    @Override
    public void onClickText(int clickableId) {
        // The agreement link opens InFoActivity on the "service" page; other ids are ignored.
        switch (clickableId) {
            case ID_CLICKABLE_AGREEMENT_BIND:
                InFoActivity.startInFoActivity(this, "service", null);
                break;
        }
    }
}
