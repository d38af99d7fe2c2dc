/*
 * Shows one image whose path arrives as an intent extra. The static starter packs the path, and
 * onCreate reads it and loads it into the drawee view. When the path is null or empty, a fallback
 * drawable is loaded and an empty-state panel also covers the screen, with a button that closes
 * the activity. The title bar and a light status bar are set up around the image.
 */
package com.example.administrator.gst.ui.activity.pda;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.administrator.gst.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

public class PictrueDisplayerActivity extends BaseActivity {
	private SimpleDraweeView mImg;
	/**
	 * Extra key shared by the starter and getPathData; if the two used different keys the path
	 * would always arrive as null.
	 */
	private static final String KEY_IMAGES = "key_images";
	private String mImagesPath;

	public static void startPictrueDisplayerActivity(Context context, String imagesPath) {
		Intent intent = new Intent(context, PictrueDisplayerActivity.class);
		intent.putExtra(KEY_IMAGES, imagesPath);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictruedisplayer);
		// Must run before checkEmpty, which tests the mImagesPath field this call fills.
		getPathData();
		checkEmpty();
	}

	private void getPathData() {
		initTitle();
		mImagesPath = getIntent().getStringExtra(KEY_IMAGES);
		mImg = (SimpleDraweeView) findViewById(R.id.img);
		// TextUtils.isEmpty treats null and "" alike, so a missing extra also takes the drawable
		// branch.
		if (!TextUtils.isEmpty(mImagesPath)) {
			ImageLoader.loadImage(mImg, mImagesPath);
		} else {
			ImageLoader.loadDrawable(mImg, R.drawable.ic_head);
		}
	}

	private void initTitle() {
		setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTopBarTitle("查看图片");
	}

	private void checkEmpty() {//检测是否为空，为空时显示
		if (TextUtils.isEmpty(mImagesPath)) {
			showEmpty(R.drawable.base_ic_empty, "亲！您选择的图片不存在哦！", getString(R.string.back),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		}
	}

	@Override
	protected void setStatusBar() {
		// Tint and light mode are applied only on API level 19 or higher; older devices keep the
		// default bar.
		if (Build.VERSION.SDK_INT >= 19) {
			/** 设置沉浸式状态栏 **/
		    StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
			StatusBarUtil.setLightMode(this);
		}
	}

}
