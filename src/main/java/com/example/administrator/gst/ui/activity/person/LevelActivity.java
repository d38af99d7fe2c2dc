/*
 * Shows the logged-in member's level page. The avatar and level name come from the user bean held
 * by UserInfoManager. At start, two POST requests run: the level benefits, sent with the login
 * token, and the level rules document, sent with type "lv". onProcessData routes each response by
 * action code, putting the benefits in mTvEquity as plain text and the rules in mTvRule through
 * RichHtmlUtil. startLevelActivity sends logged-out users to login instead of opening the page.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.bean.person.LevelBean;
import com.example.administrator.gst.bean.person.RuleBean;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.RichHtmlUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseFragmentActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.Map;

public class LevelActivity extends BaseFragmentActivity {
    /**
     * Action codes sent with each request and switched on in onProcessData.
     */
    private static final int ACTION_GET_LEVEL = 0X01;
    private static final int ACTION_GET_RULE = 0X02;
    private SimpleDraweeView mImg;
    private TextView mTvEquity, mTvRule;
    private Button mLevel;
    private UserInfo.ResBean usebean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        // Both requests start before initView assigns the views; their results are applied only in
        // onProcessData, which writes to mTvEquity and mTvRule.
        requestEquity();
        requestRule();
        initView();
    }

    private void initView() {
        initTitleBar();
        mImg = $(R.id.img_head);
        mTvEquity = $(R.id.tv_equity);
        mTvRule = $(R.id.tv_rule);
        mLevel = $(R.id.btn_level);
        setUserInfo();
    }

    private void setUserInfo() {
        // Avatar and level name come from UserInfoManager's stored bean, not from the level
        // request.
        usebean = UserInfoManager.getInstance(this).getUserBean();
        if (!TextUtils.isEmpty(usebean.getPic())) {
            ImageLoader.loadImage(mImg, usebean.getPic());
        }
        // level is checked for null before reading its name; if it is missing, the button keeps
        // its layout text.
        if (usebean.getLevel() != null && !TextUtils.isEmpty(usebean.getLevel().getName())) {
            mLevel.setText(usebean.getLevel().getName());
        }
    }


    private void initTitleBar() {
        setTopBarTitle("会员等级");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startLevelActivity(Context mContext) {
        // Login gate: the token that requestEquity sends is meaningful only when isLogin is true.
        if (!UserInfoManager.getInstance(mContext).isLogin()) {
            LinkUtils.startToLogin(mContext);
        } else {
            Intent mIntent = new Intent(mContext, LevelActivity.class);
            mContext.startActivity(mIntent);
        }
    }

    private void requestEquity() {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        connectionWithProgress(ACTION_GET_LEVEL, NetApi.getPostNetTask("member/memberLevel", params, LevelBean.class));
    }

    private void requestRule() {
        Map<String, String> params = NetApi.getParams();
        // "lv" selects the level rules from the same docs_list endpoint that InFoActivity queries
        // with "about" or "service".
        params.put("type", "lv");
        connectionWithProgress(ACTION_GET_RULE, NetApi.getPostNetTask("docs_list/getPagesRows", params, RuleBean.class));
    }

    @Override
    public void onProcessData(int wahtAction, Response response) {
        super.onProcessData(wahtAction, response);
        // dismissLodingProgress runs once for each of the two responses.
        dismissLodingProgress();
        switch (wahtAction) {
            case ACTION_GET_LEVEL:
                // Either request failing shows the same generic error string.
                if (response.isSuccess()) {
                    LevelBean mLevelBean = (LevelBean) response;
                    if (mLevelBean != null && mLevelBean.getRes() != null) {
                        onGetDatasSuccess(mLevelBean.getRes());
                    }
                } else {
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }
                break;
            case ACTION_GET_RULE:
                if (response.isSuccess()){
                    RuleBean mRuleBean= (RuleBean) response;
                    if (mRuleBean !=null&&mRuleBean.getRes()!=null){
                        onGetRulesSuccess(mRuleBean.getRes());
                    }
                }else {
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }
        }
    }

    private void onGetDatasSuccess(LevelBean.ResBean mDetailBean) {
        if (mDetailBean != null && !TextUtils.isEmpty(mDetailBean.getContent())) {
            // Benefit content is set as plain text, unlike the rules, which go through
            // RichHtmlUtil.
            mTvEquity.setText(mDetailBean.getContent());
        }
    }
    private void onGetRulesSuccess(RuleBean.ResBean mRuleBean){
        if (mRuleBean!=null&&!TextUtils.isEmpty(mRuleBean.getContent())){
            new RichHtmlUtil(mTvRule,mRuleBean.getContent(),1);
        }

    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Same status-bar treatment as the other person pages: applied on API 19 and above
            // only.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
