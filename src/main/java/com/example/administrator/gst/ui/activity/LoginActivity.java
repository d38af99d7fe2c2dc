/*
 * Signs a user in with a phone number and an SMS code, or through a third-party account via
 * UMThirdLoginManager. TextWatchers on the input fields and the agreement checkbox set flags, and
 * handlerCommitBtn turns those flags into the enabled state of the get-code and login buttons.
 * Each network call carries an ACTION_ code, and onProcessData routes each response by that code.
 * The WeChat path runs loginResult, getUserInfo and goOperation in turn, and then opens either a
 * bind-phone screen or onLoginSuccess. A token that succeeds is stored, the member profile is
 * requested, and the screen finishes.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.BindphoneBean;
import com.example.administrator.gst.bean.NewLoginBean;
import com.example.administrator.gst.bean.SendMsg;
import com.example.administrator.gst.bean.WXUserinfoBean;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.bean.login.WXIfBean;
import com.example.administrator.gst.manager.LoginSuccessManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.manager.share.UMThirdLoginManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.person.InFoActivity;
import com.example.administrator.gst.utils.HistoryRecordUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.manager.TimeCountManager;
import com.brinetor.app.utils.LinkedTextBuild;
import com.brinetor.app.utils.LinkedTextView;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;
import com.brinetor.app.view.ClearEditText;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        TimeCountManager.TimeCountListener, UMThirdLoginManager.UMThirdLoginListener,
        CompoundButton.OnCheckedChangeListener,
        LinkedTextView.OnClickTextListener
{
    /**
     * loginResult sets this to 3, 1 or 2 depending on which platform answered; it stays -1 until
     * then.
     */
    private int mPlatform = -1;
    private static final int ACTION_USER_LOGIN = 3;
    private static final int ACTION_WX_USERINFO = 4;
    private Button mBtn;
    private TextView mTitleLog;
    private ClearEditText mPhone;
    private ClearEditText mPwd;
    private ImageView mImgWecart;
    private UMThirdLoginManager mUmThirdLoginManager;
    private boolean mPhone_ok = false;
    private boolean mPassword_ok;
    private static final int ACTION_USER_OPERATION = 22;
    /**
     * Profile from the WeChat userinfo response, kept so it can be handed to BindPhoneActivity
     * when the ACTION_USER_OPERATION reply arrives.
     */
    private WXUserinfoBean wxuser;
    /**
     * Set from the third-party callback map (the uid for SINA); it must be non-empty before the
     * bind-phone screen is opened.
     */
    private String mOpenid;
    private static final int ACTION_GET_USERINFO = 33;
    /**
     * Extra key under which the bind-phone screen returns a BindphoneBean to onActivityResult.
     */
    public static final String KEY_USERINFO = "key_userinfo";
    private static final int REQUEST_CODE_BINDPHONE = 111;
    private Button mBtnGetMsg;
    private CheckBox mIsCbAgreen;
    private boolean mIsAgreen_ok;
    private boolean mPicverifty_ok;
    private LinkedTextView mLinkTv;
    private static final int ID_CLICKABLE_AGREEMENT = 55;
    private ClearEditText mPicVerifty;
    private SimpleDraweeView mImgVeriftyPic;
    private String mAccessToken;
    private LinearLayout mLineThird;
    private static final int ACTION_GET_MSGVERIFTY = 222;
    public TimeCountManager mTimeCountManager;
    /**
     * True while the 60-second SMS countdown runs; it keeps the get-code button disabled even when
     * the phone and image-code inputs are valid.
     */
    private boolean mIsCounting;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView()
    {
        initTitle();

        mLinkTv = (LinkedTextView) findViewById(R.id.tv_registerinfo);
        String tvText = getString(R.string.registerinfo);
        mLinkTv.setContent(tvText);
        mLinkTv.setHidTextColor(0);
        String mClickableAgreement = tvText;
        // The clickable span starts just after the last occurrence of that character and runs to
        // the end of the text; if the character is absent, lastIndexOf gives -1, so the span
        // starts at 0 and covers the whole text.
        mLinkTv.addClickableText(ID_CLICKABLE_AGREEMENT, LinkedTextBuild.create()
                .setShowUnderline(false)
                .setClickableId(ID_CLICKABLE_AGREEMENT)
                .setStartEnd(mClickableAgreement.lastIndexOf("意") + 1, mClickableAgreement.length())
                .setTextColor(Color.parseColor("#fc964e"))
                .setOnClickTextListener(LoginActivity.this)
                .build());

        mIsCbAgreen = (CheckBox) findViewById(R.id.cb_isdefault);
        mImgVeriftyPic = (SimpleDraweeView) findViewById(R.id.img_verifty);
        // Math.random() makes the URL differ on every load, so a new captcha image is fetched
        // instead of a cached one.
        String veriftyPicUrl = "http://app.shop.example/datasave/getImgCode?name=img_verify&tag=" + Math.random();
        ImageLoader.loadImage(mImgVeriftyPic, veriftyPicUrl);

        mPicVerifty = (ClearEditText) findViewById(R.id.edit_pic_code);
        mTitleLog = (TextView) $(R.id.title_log);

        mTimeCountManager = TimeCountManager.getInstance();

        mLineThird = (LinearLayout) findViewById(R.id.llyt_thridlogin);
        mLineThird.setVisibility(View.VISIBLE);

        mPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mPwd = (ClearEditText) findViewById(R.id.edit_pic);

        mBtnGetMsg = (Button) $(R.id.tv_getmsg);
        mBtn = (Button) findViewById(R.id.btn_login);
        mTitleLog.setText(getResources().getString(R.string.welcom));
        mBtn.setText(getResources().getString(R.string.login));
        // Both buttons start disabled; only handlerCommitBtn enables them, once the watcher and
        // checkbox flags pass.
        mBtn.setEnabled(false);
        mBtnGetMsg.setEnabled(false);
        mPhone.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int length = s.length();
                // Accepts 5 to 11 characters: "13800" (5) passes, while 4 or 12 characters fail.
                mPhone_ok = length > 4 && length <= 11;
                handlerCommitBtn();
            }
        });

        mPwd.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int length = s.length();
                // Any non-empty text passes; this field's text is later sent as the smscode.
                mPassword_ok = length >= 1;
                handlerCommitBtn();
            }
        });

        mPicVerifty.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int length = s.length();
                // Needs at least 4 characters and has no upper limit.
                mPicverifty_ok = (length >= 4);
                handlerCommitBtn();
            }
        });

        mImgWecart = (ImageView) findViewById(R.id.login_Wechat);

        setListener();

        initThirdView();
    }

    private void initTitle()
    {
        setTopBarTitle(getResources().getString(R.string.login));
    }

    private void setListener()
    {
        mBtnGetMsg.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mImgWecart.setOnClickListener(this);
        mImgVeriftyPic.setOnClickListener(this);
        mIsCbAgreen.setOnCheckedChangeListener(this);
    }

    private void initThirdView()
    {
        mUmThirdLoginManager = new UMThirdLoginManager(this);
        mUmThirdLoginManager.setUMThirdLoginListener(this);
        View tvThridLogin = findViewById(R.id.tv_thrid);
        // The WeChat icon and the third-party label are shown only when the WeChat app is
        // installed.
        if(mUmThirdLoginManager.isInstall(SHARE_MEDIA.WEIXIN))
        {
            mImgWecart.setVisibility(View.VISIBLE);
            mImgWecart.setOnClickListener(this);
            if(tvThridLogin.getVisibility() == View.GONE)
            {
                tvThridLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recomputes both buttons from the flags. Get-code needs a valid phone, a valid image code and
     * no running countdown; login also needs mPassword_ok and the ticked agreement.
     */
    private void handlerCommitBtn()
    {
        if(mPhone_ok && mPicverifty_ok && !mIsCounting)
        {
            mBtnGetMsg.setEnabled(true);
        } else
        {
            mBtnGetMsg.setEnabled(false);
        }

        if(mPhone_ok && mPicverifty_ok && mPassword_ok && mIsAgreen_ok)
        {
            mBtn.setEnabled(true);
        } else
        {
            mBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_login:
                checkrequestLogin();
                break;
            case R.id.login_Wechat:
                if(mUmThirdLoginManager == null)
                {
                    break;
                }
                mUmThirdLoginManager.thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_getmsg:
                checkrequestMsgVerifty();
                break;
            case R.id.img_verifty:
                // Tapping the captcha image reloads it with a fresh random tag.
                String url = "http://app.shop.example/datasave/getImgCode?name=img_verify&tag=" + Math.random();
                ImageLoader.loadImage(mImgVeriftyPic, url);

                break;
            default:
                break;
        }
    }

    /**
     * The imgcodename matches the name parameter in the captcha URL, and type "regcode" matches
     * the suffix that checkrequestLogin uses in smscodeflag.
     */
    private void checkrequestMsgVerifty()
    {
        Map<String, String> params = NetApi.getParams();
        params.put("phone", mPhone.getText().toString().trim());
        params.put("type", "regcode");
        params.put("imgcodename", "img_verify");
        params.put("imgcode", mPicVerifty.getText().toString().trim());
        connection(ACTION_GET_MSGVERIFTY, NetApi.getPostNetTask("datasave/sendSMS", params, SendMsg.class));
    }

    private void checkrequestLogin()
    {
        Map<String, String> params = NetApi.getParams();
        params.put("name", mPhone.getText().toString().trim());
        // Built as phone + "_regcode_code"; for example, "13800000000" gives
        // "13800000000_regcode_code".
        params.put("smscodeflag", mPhone.getText().toString().trim() + "_regcode_code");
        params.put("smscode", mPwd.getText().toString().trim());
        connectionWithProgress(ACTION_USER_LOGIN, NetApi.getPostNetTask("member/memberRegByPhone", params, NewLoginBean.class));
    }

    private void goOperation(WXUserinfoBean wxuser)
    {
        Map<String, String> params = NetApi.getParams();
        params.put("openid", wxuser.getOpenid());
        connectionWithProgress(ACTION_USER_OPERATION, NetApi.getPostNetTask("member/wechatLogin", params, WXIfBean.class));

    }

    private void requestUserInfo(String value)
    {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", value);
        connectionWithProgress(ACTION_GET_USERINFO, NetApi.getPostNetTask("member/memberInfo", params, UserInfo.class));
    }

    /**
     * Sends the openid and access token stored by loginResult to the WeChat sns/userinfo endpoint
     * as a GET request.
     */
    private void getUserInfo()
    {

        Map<String, String> params = NetApi.getParams();
        params.put("openid", mOpenid);
        params.put("access_token", mAccessToken);
        connectionWithProgress(ACTION_WX_USERINFO, NetApi.getGetNetTask(this, "https://api.weixin.qq.com/", params, "sns/userinfo", WXUserinfoBean.class));
    }

    @Override
    public void onProcessData(int requestCode, Response response)
    {
        // The loading dialog is dismissed first, whatever the request code.
        dismissLodingProgress();
        super.onProcessData(requestCode, response);
        switch(requestCode)
        {
            case ACTION_GET_MSGVERIFTY:
                if(response.isSuccess())
                {
                    SendMsg sendMsg = (SendMsg) response;
                    if(sendMsg.getData() != null)
                    {
                        // The countdown starts only when the reply has data. The button stays
                        // disabled for 60 s, with onTick firing every second.
                        mIsCounting = true;
                        mBtnGetMsg.setEnabled(false);
                        mTimeCountManager
                                .setTime(60 * 1000, 1000)
                                .setTimeCountListener(this)
                                .startCount();
                    }
                } else
                {
                    showShortToast("客官，获取短信验证码失败了，请稍后重试");
                }
                break;
            case ACTION_USER_LOGIN:
                if(response.isSuccess())
                {
                    NewLoginBean loginBean = (NewLoginBean) response;
                    // A success reply with a missing or empty token is ignored and the screen
                    // stays open.
                    if(loginBean.getRes() != null && !TextUtils.isEmpty(loginBean.getRes().getToken()))
                    {
                        onLoginSuccess(loginBean.getRes().getToken());
                    }

                } else
                {
                    showLongToast("客官，您登录失败了");
                }

                break;
            case ACTION_WX_USERINFO:
                // The profile is kept in wxuser and its openid is posted to member/wechatLogin.
                wxuser = (WXUserinfoBean) response;
                goOperation(wxuser);
                break;
            case ACTION_USER_OPERATION:

                if(response.isSuccess())
                {
                    WXIfBean wx = (WXIfBean) response;
                    // An empty res or "0" sends the user to bind a phone; any other value is used
                    // as the login token.
                    if(TextUtils.isEmpty(wx.getRes()) || TextUtils.equals(wx.getRes(), "0"))
                    {
                        if(!TextUtils.isEmpty(mOpenid))
                        {
                            BindPhoneActivity.startBindPhoneActivity(this, wxuser, mPhone.getText().toString(), mOpenid, REQUEST_CODE_BINDPHONE);
                        }
                    } else
                    {
                        onLoginSuccess(wx.getRes());
                    }
                } else
                {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_GET_USERINFO:
                if(response.isSuccess())
                {
                    UserInfo userInfo = (UserInfo) response;
                    if(userInfo != null && userInfo.getRes() != null)
                    {
                        onGetUserInfoSuccess(userInfo.getRes());
                    }
                } else
                {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * Stores the profile in UserInfoManager and then tells LoginSuccessManager to notify its
     * listeners.
     */
    private void onGetUserInfoSuccess(UserInfo.ResBean reb)
    {
        if(reb != null)
        {
            UserInfoManager instance = UserInfoManager.getInstance(this);
            instance.setUserBean(reb);
            LoginSuccessManager.getInstance().dispatchLoginChanage();//让登陆成功接口的广播工具立即分发数据
        }
    }

    /**
     * Saves the token to the history list, to UserInfoManager and to preferences, requests the
     * member profile with it, and then finishes the screen.
     */
    private void onLoginSuccess(String value)
    {
        HistoryRecordUtils.saveAllHistoryList(this, value, "key_user_token");
        UserInfoManager manager = UserInfoManager.getInstance(this);
        manager.setUserToken(value);
        PreferencesUtils.saveToken(this, value);
        requestUserInfo(value);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first so the third-party login SDK receives its
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK)
        {
            if(requestCode == REQUEST_CODE_BINDPHONE && data != null)
            {
                BindphoneBean bindphoneBean = (BindphoneBean) data.getSerializableExtra(KEY_USERINFO);
                // A token returned by the bind-phone screen completes login the same way as a
                // direct login.
                if(bindphoneBean != null && bindphoneBean.getRes() != null && !TextUtils.isEmpty(bindphoneBean.getRes()))
                {
                    onLoginSuccess(bindphoneBean.getRes());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back always finishes this screen and consumes the key event.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setStatusBar()
    {
        // The status bar colour and light mode are applied only on API 19 and above.
        if(Build.VERSION.SDK_INT >= 19)
        {
            StatusBarUtil.setColor(LoginActivity.this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(LoginActivity.this);

        }
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Integer division drops the remainder: 59999 ms shows as "(59)S".
        mBtnGetMsg.setText("(" + millisUntilFinished / 1000 + ")S");
    }

    @Override
    public void onFinish()
    {
        // Clears mIsCounting and re-enables the button; this is done directly, without re-checking
        // the input flags.
        mBtnGetMsg.setText("获取验证码");
        mIsCounting = false;
        mBtnGetMsg.setEnabled(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after this screen is destroyed.
        mTimeCountManager.stop();
    }

    @Override
    public void deleteOauth(SHARE_MEDIA platform, Map<String, String> map)
    {
    }

    @Override
    public void loginResult(SHARE_MEDIA platform, Map<String, String> map)
    {
        // A null or empty callback map ends the flow with no request.
        if(map == null || map.isEmpty())
        {
            return;
        }

        mOpenid = map.get("openid");
        mAccessToken = map.get("access_token");
        if(SHARE_MEDIA.QQ == platform)
        {
            mPlatform = 3;
        } else if(SHARE_MEDIA.WEIXIN == platform)
        {
            mPlatform = 1;
        } else if(SHARE_MEDIA.SINA == platform)
        {
            // For SINA the uid replaces the openid, and the token falls back to the "accessToken"
            // key when "access_token" is empty.
            String uid = map.get("uid");
            if(TextUtils.isEmpty(mAccessToken))
            {
                mAccessToken = map.get("accessToken");
            }
            mOpenid = uid;
            mPlatform = 2;
        }
        getUserInfo();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            mIsAgreen_ok = true;
        } else
        {
            mIsAgreen_ok = false;
        }

        // Recomputes the buttons so the login button follows the checkbox at once.
        handlerCommitBtn();
    }

    @Override
    public void onClickText(int id)
    {
        switch(id)
        {
            case ID_CLICKABLE_AGREEMENT:
                // The agreement span opens InFoActivity with "service".
                InFoActivity.startInFoActivity(this, "service", null);
                break;
        }
    }
}
