/*
 * Shows the user's card page, with the city, nickname, avatar and a code image taken from the
 * cached user bean's wxer field. Each value is set only when its string is non-empty, and the data
 * comes from UserInfoManager with no network request.
 */
package com.example.administrator.gst.ui.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.login.UserInfo;
import com.example.administrator.gst.manager.UserInfoManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

public class CodeActivity extends BaseActivity {

	private SimpleDraweeView mImgCode;
	private SimpleDraweeView mImgHead;

	private TextView mTvName;
	private TextView mTvAddress;

	private UserInfo.ResBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code);
		initView();
	}

	private void initView() {
		initTitle();
		mImgCode = $(R.id.img_code);
		mImgHead = $(R.id.img_head);
		mTvName = $(R.id.tv_name);
		mTvAddress = $(R.id.tv_address);
		setUserData();
	}

	private void setUserData() {
		// The checks below test only the bean's strings, skipping any empty one so the layout
		// default stays.
		userInfo = UserInfoManager.getInstance(this).getUserBean();
		if (!TextUtils.isEmpty(userInfo.getCity())) {
			mTvAddress.setText(userInfo.getCity());
		}
		if (!TextUtils.isEmpty(userInfo.getWxer())) {
			// The wxer value is handed to ImageLoader as an image source for the code view, like
			// the pic value for the avatar.
			ImageLoader.loadImage(mImgCode, userInfo.getWxer());
		}
		if (!TextUtils.isEmpty(userInfo.getPic())) {
			ImageLoader.loadImage(mImgHead, userInfo.getPic());
		}
		if (!TextUtils.isEmpty(userInfo.getNickname())) {
		    mTvName.setText(userInfo.getNickname());
		}

	}

	private void initTitle() {
		setTopBarTitle("二维码名片");
		setTopBarLeftButton(R.drawable.ic_white_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
