/*
 * Fragment-host activity base that colours the status bar on creation, builds a BaseCommonImpl for
 * toast, top-bar, empty, loading and error-retry views, and sends network requests through a
 * NetImpl that is created on first use. Results reach the overridable onProcessData. On Android M
 * and later each request first checks READ_PHONE_STATE. If that permission is missing, the action,
 * task and progress mode are stored and permission is requested, and onRequestPermissionsResult
 * either replays the stored request or calls PermissionsDenied. onResume and onPause report to the
 * analytics agent, and onDestroy dismisses progress and tears down NetImpl.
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
import android.support.v4.app.FragmentActivity;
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
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity基类
 * 提供常用方法
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Built by getNetImpl on first use, with the listener that onCreate creates.
	 */
	private NetImpl mNetImpl;
	private INetworkResultListener mINetworkResultListener;

	/**
	 * Request code that links onRequestPermissionsResult back to the phone-state request made by
	 * the connection methods.
	 */
	private static final int REQUEST_CODE_ASK_READ_PHONE_STATE = 1001;

	/**
	 * The pending request, saved so it can be replayed after the permission answer. Only the
	 * latest is kept, so a second call before the answer replaces the first.
	 */
	private int mAction;
	private NetTask mNetTask;

	private BaseCommonImpl mBaseCommonImpl;

	/** 是否显示加载进度的标识 */
	private boolean isShowProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper and the listener are created only here, so toast, top-bar and network methods
		// must not run before onCreate.
		setStatusBar();
		mBaseCommonImpl = new BaseCommonImpl(this);
		mINetworkResultListener = new INetworkResultListener() {
			@Override
			public void onNetworkResult(int action, Response response) {
				onProcessData(action,response);
			}
		};
	}

	public String getNetworkTag(){
		// Returns null unless a subclass overrides it; BaseFragment reads its request tag from
		// this method.
		return null;
	}

	protected void setStatusBar() {
		// Below KITKAT the status bar is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//设置状态栏颜色和透明色
			StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
			//白底黑字
			StatusBarUtil.setLightMode(this);
		}
	}
	/**
	 * Switches the single FLAG_TRANSLUCENT_STATUS bit on by OR-ing it in, or off by masking it
	 * out, then writes the attributes back; all other window flags keep their values.
	 */
	@TargetApi(19)
    private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 *
	 * 创建NetImpl
	 *
	 * @return NetImpl
	 *
	 */
	private NetImpl getNetImpl(){
		// Created at first use so the listener from onCreate and the subclass's tag are already
		// available.
		if(mNetImpl == null){
			mNetImpl = new NetImpl(this,mINetworkResultListener,getNetworkTag());
		}
		return mNetImpl;
	}

	/**
	 * 处理网络请求结果，子类复写此方法
	 * @param action
	 * @param response
	 */
	public void onProcessData(int action,Response response){
		if(response.isSuccess()){

		}else{
			
		}
	}

	/**
	 * 权限被拒绝时的回调
	 */
	public void PermissionsDenied() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the phone-state request code is handled; any other code falls to default and does
		// nothing.
		switch(requestCode){
		case REQUEST_CODE_ASK_READ_PHONE_STATE :
			// An empty grantResults array, which the platform gives when the request is
			// interrupted, is treated as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //有权限
				// Replays the request saved before the prompt, in the same progress mode it was
				// made with.
				if (isShowProgress) {
					getNetImpl().connectionWithProgress(mAction, mNetTask);
				} else {
					getNetImpl().connection(mAction, mNetTask);
				}
			} else {
				// 权限被拒绝
				PermissionsDenied();//回调函数-----权限被拒绝后回调Activity
			}
			break;
		default:
			break;
		}
	};

	/**
	 *
	 * 网络请求(不带加载フィードバック)，需要READ_PHONE_STATE权限
	 *
	 * @param action
	 * @param netTask
	 *
	 */
	public void connection(int action, NetTask netTask){
		// Stored before the check so the request is still available when the asynchronous
		// permission answer arrives.
		this.mAction = action;
		this.mNetTask = netTask;
		isShowProgress = false;
		// Runtime permission checks apply only from M; earlier versions send the request
		// immediately.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				// The request is not sent now; it continues in onRequestPermissionsResult, and
				// only if permission is granted.
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_READ_PHONE_STATE);
			} else {
				getNetImpl().connection(action, netTask);
			}
		}else {
			getNetImpl().connection(action, netTask);
		}
	}

	/**
	 *
	 * 网络请求(带加载フィードバック)，需要READ_PHONE_STATE权限
	 *
	 * @param action
	 * @param netTask
	 *
	 */
	public void connectionWithProgress(int action, NetTask netTask){
		this.mAction = action;
		this.mNetTask = netTask;
		// Marks the pending request to be replayed with the loading indicator.
		isShowProgress = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_ASK_READ_PHONE_STATE);
			} else {
				getNetImpl().connectionWithProgress(action, netTask);
			}
		}else {
			getNetImpl().connectionWithProgress(action, netTask);
		}
	}

	/**
	 * 显示加载进度
	 */
	public void showLodingProgress(){
		// Creates a NetImpl through getNetImpl if none exists yet.
		getNetImpl().showLodingProgress();
	}

	/**
	 * 关闭加载进度
	 */
	public void dismissLodingProgress(){
		getNetImpl().dismissLodingProgress();
	}

	/**
	 * 長いメッセージをプロンプトに表示
	 * @param msg
	 */
	public void showLongToast(String msg) {
		mBaseCommonImpl.showLongToast(msg);
	}

	/**
	 * 長いメッセージをプロンプトに表示
	 * @param resId
	 */
	public void showLongToast(int resId) {
		mBaseCommonImpl.showLongToast(resId);
	}

	/**
	 * 短いメッセージをプロンプトに表示
	 * @param msg
	 */
	public void showShortToast(String msg) {
		mBaseCommonImpl.showShortToast(msg);
	}


	/**
	 * メッセージをプロンプトに表示
	 * @param resId
	 */
	public void showShortToast(int resId) {
		// Maps to showLongToast on the helper.
		mBaseCommonImpl.showLongToast(resId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getNetImpl creates a NetImpl here if this activity never made a request.
		dismissLodingProgress();

		mINetworkResultListener = null;
		if(mNetImpl != null){
			// Only a NetImpl that was actually created is torn down.
			mNetImpl.onDestroy();
		}
	}


	public boolean canFinish() {
		return true;
	}

	/**
	 * 初始化左边返回按钮
	 */
	public void initTopBarLeftButton(){
		mBaseCommonImpl.initTopBarLeftButton();
	}

	/**
	 * 设定左边返回按钮
	 * @param resId  图片资源id
	 */
	public void setTopBarLeftButton(int resId) {
		mBaseCommonImpl.setTopBarLeftButton(resId);
	}

	/**
	 * 设定左边返回按钮
	 * @param resId  图片资源id
	 * @param listener 事件监听器
	 */
	public void setTopBarLeftButton(int resId, OnClickListener listener) {
		mBaseCommonImpl.setTopBarLeftButton(resId, listener);
	}

	/**
	 * 设定标题及文字颜色
	 * @param resId 标题文字id
	 * @param textColorId 标题文字颜色id
	 */
	public void setTopBarTitle(int resId, int textColorId) {
		// Resolves the string from the activity's resources before handing it to the helper.
		mBaseCommonImpl.setTopBarTitle(getString(resId), textColorId);
	}

	/**
	 * 设定标题及文字颜色
	 * @param title 标题文字
	 * @param textColorId 标题文字颜色id
	 */
	public void setTopBarTitle(String title, int textColorId) {
		mBaseCommonImpl.setTopBarTitle(title, textColorId);
	}

	/**
	 * 设置标题背景颜色
	 * @param resId
	 */
	public void setTopBarBackgroundColor(int resId) {
		mBaseCommonImpl.setTopBarBackgroundColor(resId);
	}
	/**
	 * 设置标题背景图片
	 */
	public void setTopBarBackground(Drawable background) {
		mBaseCommonImpl.setTopBarBackground(background);
	}
	/**
	 * 设置标题背景图片
	 */
	public void setTopBarBackgroundResource(int resId) {
		mBaseCommonImpl.setTopBarBackgroundResource(resId);
	}

	/**
	 * 设定右上角图片按钮及事件
	 * @param resId 背景图片
	 * @param listener 事件
	 */
	public void setTopBarRightIconButton(int resId,
										 OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightIconButton(resId, listener);
	}

	// 右上角按钮
	public void setTopBarRightButton(int resId, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(getString(resId), listener);
	}
	public void setTopBarRightButton(String str, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(str, listener);
	}

	public void setTopBarRightButton(int resId,int color,OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(getString(resId),color,listener);
	}
	public void setTopBarRightButton(String str,int color, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightButton(str,color,listener);
	}


	/**
	 * 隐藏左上角返回图片按钮
	 */
	public void hideLeftButton() {
		mBaseCommonImpl.hideLeftButton();
	}

	/**
	 * 设定标题
	 * @param resId 标题文字id
	 */
	public void setTopBarTitle(int resId) {
		mBaseCommonImpl.setTopBarTitle(getString(resId));
	}

	/**
	 * 设定标题<br>
	 * @param resId 标题文字id
	 * @param colorId 标题颜色id
	 * @param leftButtonListener 左边按钮事件
	 */
	public void setTopBarTitle(int resId,int colorId,OnClickListener leftButtonListener) {
		// Delegates to the String overload so both forms end in one helper call.
		setTopBarTitle(getString(resId), colorId, leftButtonListener);
	}
	/**
	 * 设定标题<br>
	 * @param title 标题文字
	 * @param colorId 标题颜色id
	 * @param leftButtonListener 左边按钮事件
	 */
	public void setTopBarTitle(String title, int colorId, OnClickListener leftButtonListener) {
		mBaseCommonImpl.setTopBarTitle(title, colorId, leftButtonListener);
	}

	/**
	 *
	 * Description: 设定标题<br>
	 *
	 * @param title 标题文字
	 */
	public void setTopBarTitle(String title) {
		mBaseCommonImpl.setTopBarTitle(title);

	}

	/**
	 * 显示空页面
	 * @param s 文字
	 */
	public void showEmpty(String s) {
		mBaseCommonImpl.showEmpty(s);
	}

	/**
	 * 显示空页面
	 * @param title 文字id
	 */
	public void showEmpty(int title) {
		mBaseCommonImpl.showEmpty(title);
	}
	/**
	 * 清空展示页
	 */
	public void hideEmpty() {
		mBaseCommonImpl.hideEmpty();
	}

	/**
	 * 显示展示页
	 * @param imgId 图片id
	 * @param titleId 文字id
	 * @param msgId 内容id
	 * @param listener
	 */
	public void showEmpty(int imgId,int titleId, int msgId, OnClickListener listener) {
		mBaseCommonImpl.showEmpty(imgId,titleId,msgId,listener);
	}

	/**
	 * 显示展示页
	 * @param imgId 图片id
	 * @param titles 文字
	 * @param msgs 内容
	 * @param mListener
	 */
	public void showEmpty(int imgId, String titles, String msgs, OnClickListener mListener) {
		// This four-argument form always passes true for isVisible.
		mBaseCommonImpl.showEmpty(imgId,titles,msgs,mListener,true);
	}
	/**
	 * 显示展示页
	 * @param imgId 图片id
	 * @param titles 文字
	 * @param msgs 内容
	 * @param mListener
	 * @param isVisible
	 */
	public void showEmpty(int imgId, String titles, String msgs,OnClickListener mListener,boolean isVisible) {
		mBaseCommonImpl.showEmpty(imgId,titles,msgs,mListener,isVisible);
	}
	/**
	 * 显示展示页
	 * @param imgId 图片id
	 * @param title 文字
	 * @param msg 内容
	 * @param btnText 按钮文字
	 * @param listener1
	 * @param listener2
	 * @param isVisible
	 */
	public void showEmpty(int imgId, String title, String msg, String btnText, OnClickListener listener1,OnClickListener listener2,boolean isVisible ) {
		mBaseCommonImpl.showEmpty(imgId,title,msg,btnText,listener1,listener2,isVisible);
	}

	/**
	 * 设置empty背景图片
	 * @param bgRes
	 */
	public void setEmptyBg(int bgRes){
		mBaseCommonImpl.setEmptyBg(bgRes);
	}

	/**
	 * 显示加载页
	 * @param msgId
	 */
	public void showLoadViewAnimation(int msgId) {
		mBaseCommonImpl.showLoadViewAnimation(msgId);
	}

	/**
	 * 显示加载页
	 */
	public void showLoadViewAnimation(String msg) {
		mBaseCommonImpl.showLoadViewAnimation(msg);
	}

	/**
	 * 隐藏加载页
	 */
	public void hideLoadViewAnimation() {
		mBaseCommonImpl.hideLoadViewAnimation();
	}

	/**
	 * 显示失败－重试页
	 * @param go_setting
	 * @param mListener
	 */
	public void showErrorWithRetry(int go_setting, OnClickListener mListener) {
		mBaseCommonImpl.showErrorWithRetry(go_setting,mListener);
	}

	/**
	 * 显示失败－重试页
	 * @param go_setting
	 * @param mListener
	 */
	public void showErrorWithRetry(String go_setting, OnClickListener mListener) {
		mBaseCommonImpl.showErrorWithRetry(go_setting,mListener);
	}

	/**
	 * 显示失败－重试页
	 * @param img
	 * @param go_setting
	 * @param mListener
	 */
	public void showErrorWithRetry(int img,String go_setting, OnClickListener mListener) {
		mBaseCommonImpl.showErrorWithRetry(img, go_setting, mListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the analytics agent; it is paired with the onPause call below for
		// every activity that extends this class.
		MobclickAgent .onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	protected <T extends View> T $(int id) {
		// The unchecked cast means a wrong T fails with ClassCastException where the caller
		// assigns the result.
		return (T) super.findViewById(id);
	}


	/**
	 * 使用默认参数跳转Activity
	 * @param toActivityClass
	 */
	protected void startActivityWithoutExtras(Class<?> toActivityClass){
		// Starts the target activity with an intent that carries no extras.
		Intent intent = new Intent(this, toActivityClass);
		startActivity(intent);
	}

	/**
	 * 使用extras跳转Activity
	 * @param toActivityClass
	 * @param extras
	 */
	protected void startActivityWithExtras(Class<?> toActivityClass, Bundle extras){
		Intent intent = new Intent(this, toActivityClass);
		// Copies every entry of extras into the intent; extras must not be null.
		intent.putExtras(extras);
		startActivity(intent);
	}

}
