/*
 * Shows the logged-in user's balance, referrer name, level and avatar, all read once from the user
 * bean held by UserInfoManager, with no network request. It also links out to setting a password,
 * topping up and the top-up history. The static starter sends anyone not logged in to the login
 * screen instead of opening this page. initView binds the views before setDatas fills them and
 * setListener wires the three clickable views to onClick.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.activity.TopHisActivity;
import com.example.administrator.gst.ui.activity.TopUpActivity;
import com.example.administrator.gst.ui.activity.pay.GoSetPwdActivity;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvName;
	private TextView mTvLevel;
	private TextView mTvSetPwd;
	private TextView mTvTopUp;
	private TextView mBtnTopup;

	private SimpleDraweeView mImgHead;

	public String money;

	private String Token;

	private UserInfo.ResBean useinfo;

	private TextView mTvMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		Token = PreferencesUtils.getToken(this);
		initView();
	}

	private void initView() {
		initTitle();
	  	mTvSetPwd = $(R.id.tv_setpwd);
		mImgHead = $(R.id.img_head);
		mTvName = $(R.id.tv_name);
		mTvLevel = $(R.id.btn_level);
		mTvMoney = (TextView) findViewById(R.id.balancevalue);
		mTvTopUp = $(R.id.tv_topup);
		mBtnTopup = $(R.id.btn_topup);
		// Views must be bound before setDatas, which writes into them, and before setListener,
		// which attaches this activity as their click handler.
		setDatas();
		setListener();
	}

	private void setDatas() {
		useinfo = UserInfoManager.getInstance(this).
				getUserBean();
		// Each field is written only when its value is present, so a missing value leaves the
		// layout's default text or image in place.
		if (useinfo != null) {
             if(useinfo.getAccountinfo() != null){
				 // The balance string is shown as it comes from the account info, with no number
				 // formatting.
				 if (!TextUtils.isEmpty(useinfo.getAccountinfo().
						 getBalance())) {
					 mTvMoney.setText(useinfo.getAccountinfo().
							 getBalance());
				 }
			 }

			// The referrer is shown after the R.string.men text, as that text followed directly by
			// the referrer value.
			if (    !TextUtils.isEmpty(useinfo.getReferrer())) {
				mTvName.setText(getResources().
						getString(R.string.men) + useinfo.getReferrer());
			}
			// The level text is set only when the bean has a level with a non-empty name.
			if (    useinfo.getLevel() != null && !TextUtils.isEmpty(useinfo.getLevel().getName())) {
				mTvLevel.setText(useinfo.getLevel()
						.getName());
			}
			if (    !TextUtils.isEmpty(useinfo.getPic())) {
				ImageLoader.loadImage(mImgHead, useinfo.getPic());
			}
		}
	}

	private void setListener() {
		mTvTopUp.setOnClickListener(this);
		mTvSetPwd.setOnClickListener(this);
		mBtnTopup.setOnClickListener(this);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void initTitle() {
		setTopBarLeftButton(R.drawable.ic_white_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		setTopBarTitle(getString(R.string.balancetxt));
	}

	public static void startBalanceActivity(
			Context context) {
		// Through this starter, the page opens only for a logged-in user; otherwise LinkUtils
		// opens login and no intent for this activity is built.
		if (!UserInfoManager.getInstance(context).isLogin()) {
			LinkUtils.startToLogin(context);
			return;
		}
		Intent intent = new Intent(context, BalanceActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// tv_topup opens the history screen and btn_topup the top-up screen; any other id falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.tv_setpwd:
			// The "person" tag and two null arguments are passed to the password screen exactly as
			// written.
			GoSetPwdActivity.startGoSetPwdActivity(this,
					"person", null, null);
			break;
		case R.id.btn_topup:
			TopUpActivity.startTopUpActivity(this);
			break;
		case R.id.tv_topup:
			TopHisActivity.startTopHisHActivity(this);
			break;
		default:
			break;
		}
	}


	@Override
	protected void setStatusBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			/** 设置沉浸式状态栏 **/
          StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
			StatusBarUtil.setLightMode(this);
		}
	}

}
