/*
 * Hosts the distribution centre screen, whose body is a SaleLayout. The title bar's share button
 * builds a registration link from the stored share URL plus the user's login token. It then hands
 * a ShareMessageData to a UMShareManager, which is created on the first tap and reused after that.
 * startSaleActivity opens the screen only for logged-in users and otherwise routes to login.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.manager.share.ShareMessageInfo;
import com.example.administrator.gst.manager.share.UMShareManager;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.brinetor.app.base.BaseActivity;

public class NewSaleActivity extends BaseActivity {
    private UMShareManager mUmShareManager;
    /**
     * Rebuilt on every share tap, so it carries the token current at that moment.
     */
    public String mShareLinkurl;
    private SaleLayout mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_new);
        initView();
    }

    private void initView() {
        initTitle();
        mLayout = (SaleLayout) findViewById(R.id.main_content);

    }

    private void initTitle() {
        setTopBarTitle("分销中心");
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarRightIconButton(R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link format is base + "?token=" + token; for example, base "reg" with token
                // "abc" gives "reg?token=abc".
                mShareLinkurl = PreferencesUtils.getShareRegUrl(NewSaleActivity.this) + "?token=" + UserInfoManager.getInstance(NewSaleActivity.this).getToken();
                if (!TextUtils.isEmpty(mShareLinkurl)) {
                    // Created lazily on the first tap and kept for later taps.
                    if (mUmShareManager == null) {
                        mUmShareManager = new UMShareManager(NewSaleActivity.this);
                    }
                    ShareMessageInfo.ShareMessageData msg = new ShareMessageInfo.ShareMessageData();
                    // Icon, title and description come from app resources; only link varies per
                    // user.
                    msg.resId = R.mipmap.ic_launcher;
                    msg.image = "2131427328";
                    msg.link = mShareLinkurl;
                    msg.message =getResources().getString(R.string.app_describer);
                    msg.title = getResources().getString(R.string.app_name);
                    mUmShareManager.showSharePlatForm(msg);

                }
            }
        });

    }

    public static void startSaleActivity(Context mContext) {
        // Logged-out users go to login, because the share link needs their token.
        if (!UserInfoManager.getInstance(mContext).isLogin()) {
            LinkUtils.startToLogin(mContext);
        } else {
            Intent mIntent = new Intent(mContext, NewSaleActivity.class);
            mContext.startActivity(mIntent);
        }
    }
}
