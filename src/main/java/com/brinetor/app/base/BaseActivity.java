/*
 * Base activity that gives subclasses network requests, toasts, a shared top bar, empty and
 * loading views and simple navigation. Network calls go through a NetImpl that is built on first
 * use. Its result listener, created in onCreate, passes every response to onProcessData. On
 * Android M and above, each request first checks READ_PHONE_STATE. If that permission is missing,
 * the request is stored and sent again from onRequestPermissionsResult once it is granted. Toast,
 * top-bar and empty-view calls go to one BaseCommonImpl created in onCreate, so none of them may
 * run before onCreate.
 */
package com.brinetor.app.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.brinetor.app.R;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;
import com.brinetor.app.utils.StatusBarUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Activity基类
 */

public class BaseActivity extends BaseFragmentActivity {

	/**
	 * Links the READ_PHONE_STATE request made in connection and connectionWithProgress to the
	 * matching case in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_ASK_READ_PHONE_STATE = 1001;

	/** 网络请求 */
	private NetImpl mNetImpl;

	/** Toast、Show Http Progress 等基本功能 */
	private BaseCommonImpl mBaseCommonImpl;

	/** 进入 Activity 相应Action */
	private int mAction;

	/** 进入 Activity 相应NetTask */
	private NetTask mNetTask;

	/** 进入 是否显示网络链接进度 */
	private boolean isShowProgress;

	/*******
	 * 获取网络请求后的数据监听接口 Start
	 ********/

	private INetworkResultListener mINetworkResultListener;
	/*******
	 * 获取网络请求后的数据监听接口 End
	 ********/

	/*******
	 * 初始化网络接口 Start
	 ********/
	private NetImpl getNetImpl() {
		// NetImpl receives the listener and the network tag once, when it is built. The first call
		// must therefore come after onCreate has set mINetworkResultListener, and after
		// getNetworkTag can return its final value.
		if (mNetImpl == null) {
			mNetImpl = new NetImpl(this, mINetworkResultListener, getNetworkTag());
		}
		return mNetImpl;
	}

	/*******
	 * 初始化网络接口 End
	 ********/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar();
		mBaseCommonImpl = new BaseCommonImpl(this);
		// Sends each result to onProcessData together with the action code of its request, so a
		// subclass can tell its requests apart by action.
		mINetworkResultListener = new INetworkResultListener() {
			@Override
			public void onNetworkResult(int action, Response response) {
				onProcessData(action, response);
			}
		};

	}

	@Override
	protected void setStatusBar() {
		// The status bar is styled only on API 19 and above; subclasses override this method to
		// get a different look.
		if (Build.VERSION.SDK_INT >= 19) {
			//状态栏颜色跟布局一致，状态栏文字颜色变黑色，重写此方法
			StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
			StatusBarUtil.setLightMode(this);

		}
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes; setAttributes at the
		// end makes the window apply the change.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR-ing the mask turns on only the translucent-status bit, and AND-ing with its
			// complement turns off only that bit. All other flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/*******
	 * 处理网络请求返回结果 Start
	 ********/
	@Override
	public void onProcessData(int action, Response response) {
		// Subclasses override this method to handle each response by the action code they passed
		// to connection or connectionWithProgress.
		if (response.isSuccess()) {

		}
	}

	/*******
	 * 处理网络请求返回结果 End
	 ********/

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The superclass handler is called here once for every request code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case REQUEST_CODE_ASK_READ_PHONE_STATE:
			// Android delivers an empty grantResults when the dialog is cancelled, so the length
			// check treats that case as a denial. On a grant, the stored request is sent again
			// using the same progress choice as the original call.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (isShowProgress){
					getNetImpl().connectionWithProgress(mAction, mNetTask);
				}else {
					getNetImpl().connection(mAction, mNetTask);
				}
			} else {
				PermissionsDenied();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Subclass hook that runs when READ_PHONE_STATE is refused or the dialog is cancelled.
	 */
	@Override
	public void PermissionsDenied() {

	}

	/*******
	 * 网络请求 Start
	 ********/
	@Override
	public void connection(int action, NetTask task) {
		// The request is stored before the permission check so that onRequestPermissionsResult can
		// send it later. Only the latest request is kept: two calls made before the user answers
		// lead to only the second being sent.
		mAction = action;
		mNetTask = task;
		isShowProgress = false;

		// Below Android M this permission is granted at install time, so the request is sent
		// straight away.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

			// The permission dialog answers asynchronously. Returning here holds the request until
			// onRequestPermissionsResult runs.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_CODE_ASK_READ_PHONE_STATE);

			return;
		}else {
			getNetImpl().connection(action, task);
		}
		}else {
			getNetImpl().connection(action, task);
		}

	}

	/**
	 * 显示进度条的网络请求
	 */
	@Override
	public void connectionWithProgress(int action, NetTask task) {
		mAction = action;
		mNetTask = task;
		// Sets the flag to true so that a delayed send also goes through connectionWithProgress.
		isShowProgress = true;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_CODE_ASK_READ_PHONE_STATE);
			return;
			}else {
				getNetImpl().connectionWithProgress(action, task);
			}
		}else {
			getNetImpl().connectionWithProgress(action, task);
		}

	}

	@Override
	public void showLodingProgress() {
		// Goes through getNetImpl, so this creates a NetImpl if no request has been made yet.
		getNetImpl().showLodingProgress();
	}

	@Override
	public void dismissLodingProgress() {
		getNetImpl().dismissLodingProgress();
	}

	/**
	 * 获取网络方法TAG
	 * 
	 */
	@Override
	public String getNetworkTag() {
		// This tag reaches NetImpl only when it is first built; subclasses override this method to
		// set it.
		return null;
	}

	/*******
	 * 网络请求 End
	 ********/

	/*******
	 * Toast、Progress Ioc Start
	 ********/
	@Override
	public void showLongToast(String msg) {
		// mBaseCommonImpl exists only after onCreate, so this and every other delegating method
		// below must be called after onCreate.
		mBaseCommonImpl.showLongToast(msg);
	}

	@Override
	public void showLongToast(int msgResourceId) {
		mBaseCommonImpl.showLongToast(msgResourceId);
	}

	@Override
	public void showShortToast(String msg) {
		mBaseCommonImpl.showShortToast(msg);
	}

	@Override
	public void showShortToast(int msgResourceId) {
		mBaseCommonImpl.showShortToast(msgResourceId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs while the listener is still set. Because it goes through getNetImpl, it builds a
		// NetImpl here if none existed yet.
		dismissLodingProgress();
		// Clearing this field does not change the reference that NetImpl received when it was
		// built.
		mINetworkResultListener = null;
		if (mNetImpl != null) {
			mNetImpl.onDestroy();
		}
	}
	/*******
	 * Toast、Progress Ioc End
	 ********/

	/*******
	 * 通用头部 Start
	 ********/

	@Override
	public void initTopBarLeftButton() {

		// The left button then closes this activity only when canFinish returns true.
		mBaseCommonImpl.initTopBarLeftButton();
	}

	@Override
	public void setTopBarLeftButton(int srcid) {
		mBaseCommonImpl.setTopBarLeftButton(srcid);
	}

	@Override
	public void setTopBarLeftButton(int srcid, android.view.View.OnClickListener listener) {
		mBaseCommonImpl.setTopBarLeftButton(srcid, listener);
	}

	@Override
	public void setTopBarRightIconButton(int srcId, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightIconButton(srcId, listener);
	}

	public void setRightBtnVisiblle(boolean b){
		mBaseCommonImpl.setRightBtnVisiblle(b);
	}

	@Override
	public void setTopBarRightButton(int txt, OnClickListener listener) {
		// The string resource is resolved here, and the text is passed to the String overload of
		// BaseCommonImpl.
		mBaseCommonImpl.setTopBarRightButton(getString(txt), listener);
	}

	@Override
	public void setTopBarRightButton(String txt, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(txt, listener);
	}

	@Override
	public void setTopBarRightButton(int txt, int textColor, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(getString(txt), textColor, listener);
	}

	@Override
	public void setTopBarRightButton(String txt, int textColor, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(txt, textColor, listener);
	}

	@Override
	public void setTopBarTitle(int msgResourceId, int textColor) {
		mBaseCommonImpl.setTopBarTitle(getString(msgResourceId), textColor);
	}

	@Override
	public void setTopBarTitle(String title, int textColor) {
		mBaseCommonImpl.setTopBarTitle(title, textColor);
	}

	@Override
	public void setTopBarBackgroundColor(int resId) {
		mBaseCommonImpl.setTopBarBackgroundColor(resId);
	}

	@Override
	public void setTopBarBackground(Drawable drawable) {
		mBaseCommonImpl.setTopBarBackground(drawable);
	}

	@Override
	public void setTopBarBackgroundResource(int resId) {
		mBaseCommonImpl.setTopBarBackgroundResource(resId);
	}

	@Override
	public void hideLeftButton() {
		mBaseCommonImpl.hideLeftButton();
	}

	@Override
	public void setTopBarTitle(int resId) {
		mBaseCommonImpl.setTopBarTitle(getString(resId));

	}

	@Override
	public void setTopBarTitle(String title) {
		mBaseCommonImpl.setTopBarTitle(title);
	}

	@Override
	public void setTopBarTitle(int resId, int iconId, OnClickListener listener) {
		// Goes through this class's String overload, so a subclass override of that overload also
		// applies to resource-id titles.
		this.setTopBarTitle(getString(resId), iconId, listener);

	}

	@Override
	public void setTopBarTitle(String title, int iconId, OnClickListener listener) {
		mBaseCommonImpl.setTopBarTitle(title, iconId, listener);

	}

	/*******
	 * 通用头部 End
	 ********/



	/*******
	 * 空和重试 Start
	 ********/

	@Override
	public void showEmpty(String msg) {
		mBaseCommonImpl.showEmpty(msg);
	}

	@Override
	public void showEmpty(int msgResourceId) {
		mBaseCommonImpl.showEmpty(msgResourceId);
	}

	@Override
	public void hideEmpty() {
		mBaseCommonImpl.hideEmpty();
	}

	@Override
	public void showEmpty(int icon, int msgResourceId, int retryResourceId, OnClickListener listener) {
		mBaseCommonImpl.showEmpty(icon, msgResourceId, retryResourceId, listener);
	}

	@Override
	public void showEmpty(int icon, String msg, String retryResourceId, OnClickListener listener,boolean netSeeting){
		mBaseCommonImpl.showEmpty(icon, msg, retryResourceId, listener,netSeeting);
	}

	//支持网络设置 带subMsg
	@Override
	public void showEmpty(int icon,String msg,String subMsg,String retryResourceId,OnClickListener subClickListener,OnClickListener listener,boolean netSeeting){
		mBaseCommonImpl.showEmpty(icon, msg,subMsg, retryResourceId, subClickListener,listener,netSeeting);
	}

	@Override
	public void showEmpty(int icon, String msg, String retryResourceId, OnClickListener listener){
		// Passes true for netSeeting, so BaseCommonImpl sets the button up as a link to system
		// settings.
		mBaseCommonImpl.showEmpty(icon, msg, retryResourceId, listener, true);
	}

	@Override
	public void showLoadViewAnimation(int ico) {
		mBaseCommonImpl.showLoadViewAnimation(ico);
	}

	@Override
	public void showLoadViewAnimation(String msg) {
		mBaseCommonImpl.showLoadViewAnimation(msg);
	}

	@Override
	public void hideLoadViewAnimation() {
		mBaseCommonImpl.hideLoadViewAnimation();
	}

	@Override
	public void showErrorWithRetry(int msgResourceId, OnClickListener listener) {
		mBaseCommonImpl.showErrorWithRetry(msgResourceId, listener);
	}

	@Override
	public void showErrorWithRetry(String msgResourceId, OnClickListener listener) {
		mBaseCommonImpl.showErrorWithRetry(msgResourceId, listener);
	}

	@Override
	public void showErrorWithRetry(int icon, String msgResourceId, OnClickListener listener) {
		mBaseCommonImpl.showErrorWithRetry(icon, msgResourceId, listener);
	}

	@Override
	public void setEmptyBg(int bg) {
		mBaseCommonImpl.setEmptyBg(bg);
	}
	/*******
	 * 空和重试 End
	 ********/

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected <T extends View> T $(int id) {
		// The cast is unchecked. If the view is not the expected type, the ClassCastException is
		// thrown where the caller assigns the result.
		return (T) super.findViewById(id);
	}

	@Override
	protected void startActivityWithoutExtras(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	@Override
	protected void startActivityWithExtras(Class<?> clazz, Bundle extras) {
		Intent intent = new Intent(this, clazz);
		// Copies the given Bundle's entries into the intent's extras before launch.
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Returns the MD5 digest of the string's bytes as lowercase hex: 16 bytes give 32 characters.
	 * getBytes uses the platform default charset.
	 */
	public static String encode(String string) {
		try {
			StringBuffer sb = new StringBuffer();
			byte[] b = MessageDigest.getInstance("MD5").digest(string.getBytes());
			String tmp = null;
			for (byte c1 : b) {
				// Masking with 0xFF stops negative bytes from being sign-extended. For example,
				// byte -1 becomes 255 and prints as "ff".
				tmp = Integer.toHexString(c1 & 0xFF);
				// Single-digit values are padded to two characters, so byte 10 becomes "0a" rather
				// than "a".
				if (tmp.length() < 2) {
					tmp = "0" + tmp;
				}
				sb.append(tmp);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable; the caller then gets an empty string.
		return "";
	}


	@Override
	public boolean canFinish(){
		// BaseCommonImpl's left-button listeners call finish only when this returns true; override
		// it to keep the activity open.
		return true;
	}
}
