/*
 * Shows the user's commission totals and lets them withdraw. onCreate sends the
 * member_ex/memberCommission request, then binds views and fills the header from the cached user
 * bean. The reply fills the three amount fields and keeps the result in mData for the click
 * handler. The withdraw button starts disabled and is enabled only when the ktx amount parses to
 * more than zero. Clicking the button passes that amount to the deposit screen, and the two panels
 * open the commission detail list with different from values.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.bean.person.CommissBean;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.utils.LinkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.util.Map;

public class CommissionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only action this screen sends; onProcessData ignores any other code.
	 */
	private static final int ACTION_USER_COMMISSION = 1;
	private LinearLayout mLlytAdd;
	private LinearLayout mLlytSuccess;

	private TextView mTvName;
	private TextView mTvLevel;
	private TextView mBtnTopup;

	private SimpleDraweeView mImgHead;

	public String money;
	private UserInfo.ResBean useinfo;
	private TextView mTvMoneyCan;
	private TextView mTvMoneyAlread;
	private TextView mTvMoneySuc;

	private CommissBean.ResBean mData;
	/**
	 * Set from the ktx amount in onGetDatasSuccess and read by handlerCommitBtn; it stays false
	 * until a reply with ktx arrives.
	 */
	private boolean mMoney_ok = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission);
		requestData();
		initView();
	}

	private void initView() {
		initTitle();
		mLlytAdd =$(R.id.llyt_can);
		mLlytSuccess = $(R.id.llyt_success);
		mTvMoneyCan =$(R.id.tv_money_can);
		mTvMoneyAlread = $(R.id.tv_money_al);
		mTvMoneySuc = $(R.id.tv_money_success);
		mImgHead = $(R.id.img_head);
		mTvName = $(R.id.tv_name);
		mTvLevel = $(R.id.btn_level);
		mBtnTopup = $(R.id.btn_deposit);
		// Disabled until a reply shows a positive withdrawable amount, so a tap before then does
		// nothing.
		mBtnTopup.setEnabled(false);
		setDatas();
		setListener();
	}

	private void setDatas() {
		useinfo = UserInfoManager.getInstance(this).getUserBean();
		if (useinfo != null) {
			if (!TextUtils.isEmpty(useinfo.getReferrer())) {
				mTvName.setText(getResources().getString(R.string.men)
						+ useinfo.getReferrer());
			}
			// The level text is set only when the bean has a level with a non-empty name.
			if (useinfo.getLevel() != null && !TextUtils.isEmpty(useinfo.getLevel().getName())) {
				mTvLevel.setText(useinfo.getLevel().getName());
			}
			if (!TextUtils.isEmpty(useinfo.getPic())) {
				ImageLoader.loadImage(mImgHead, useinfo.getPic());
			}
		}
	}

	private void setListener() {
		mBtnTopup.setOnClickListener(this);
		mLlytAdd.setOnClickListener(this);
		mLlytSuccess.setOnClickListener(this);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	private void initTitle() {
		setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		setTopBarTitle("我的收益");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llyt_can:
			// The from string tells the detail screen which panel opened it; the success panel
			// passes a different tag.
			CommissDetailActivity.startDetailActivity(this,"add_deposit");
			break;

		case R.id.llyt_success:
			CommissDetailActivity.startDetailActivity(this,"succss_deposit");
			break;
		case R.id.btn_deposit:
			// A tap with no data yet or no ktx value returns without opening anything.
			if(mData==null||TextUtils.isEmpty(mData.getKtx())){
				return;
			}
			// The ktx string is passed unchanged to the deposit screen as the amount.
			DepositActivity.startDepositActivity(this,mData.getKtx());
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

	public static void startCommissionActivity(
			Context context) {
		if (!UserInfoManager.getInstance(context).isLogin()) {
			LinkUtils.startToLogin(context);
			return;
		}
		Intent intent = new Intent(context, CommissionActivity.class);
		context.startActivity(intent);
	}

	private void requestData() {
		Map<String, String> params = NetApi.getParams();
		// The token here comes from UserInfoManager, while CommissDetailActivity reads it through
		// PreferencesUtils.
		params.put("login_token",
				UserInfoManager.getInstance(this).getToken());
		connectionWithProgress(ACTION_USER_COMMISSION,
				NetApi.getPostNetTask("member_ex/memberCommission",
						params, CommissBean.class));
	}

	@Override
	public void onProcessData(int action, Response response) {
		super.onProcessData(action, response);
		dismissLodingProgress();
		switch (action) {
			case ACTION_USER_COMMISSION:
				if (response.isSuccess()) {
					CommissBean datas = (CommissBean) response;
					if (datas != null && datas.getRes() != null) {
						onGetDatasSuccess(datas.getRes());
					}
				} else {
					// On failure only a toast appears; the amounts and the disabled button keep
					// their earlier state.
					showLongToast(getResources().getString(R.string.error_get_detail));
				}
				break;
			default:
				break;
		}

	}

	private void onGetDatasSuccess(CommissBean.ResBean res) {
		if (res != null) {
			mData=res;
			// Each amount is written only when non-empty: total to tv_money_can, ktx to
			// tv_money_al, ytx to tv_money_success.
			if (!TextUtils.isEmpty(mData.getTotal())) {
				mTvMoneyCan.setText(mData.getTotal());
			}
			if (!TextUtils.isEmpty(mData.getKtx())) {
				mTvMoneyAlread.setText(mData.getKtx());
				// Example: ktx "12.50" parses to 12.5 and enables the button, while "0" or "0.00"
				// leaves it disabled. An empty ktx skips this whole block, so the button keeps its
				// previous state.
				if(Double.parseDouble(mData.getKtx())>0.00){
					mMoney_ok=true;
				}else{
					mMoney_ok=false;
				}
				handlerCommitBtn();
			}
			if (!TextUtils.isEmpty(mData.getYtx())) {
				mTvMoneySuc.setText(mData.getYtx());
			}
		}
	}

	private void handlerCommitBtn() {
		// Copies mMoney_ok onto the button's enabled state, so it must run after the flag is set.
		if(mMoney_ok){
			mBtnTopup.setEnabled(true);
		}else{
			mBtnTopup.setEnabled(false);
		}
	}

}
