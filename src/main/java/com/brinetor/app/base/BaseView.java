/*
 * A RelativeLayout base for custom views that hands all top bar, toast, empty-state, loading and
 * error-retry display to a BaseCommonImpl built around this view in every constructor. Network
 * work goes to a NetImpl that is only created on first use. Requests go out through connection or
 * connectionWithProgress, and each result comes back through the anonymous listener to
 * onProcessData, which subclasses override to handle results by request id. onResume and onPause
 * are empty hooks, and onDestroy drops the listener and releases the NetImpl if one was made.
 */
package com.brinetor.app.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinetor.app.bean.Response;
import com.brinetor.app.net.INetworkResultListener;
import com.brinetor.app.net.NetImpl;
import com.brinetor.app.net.NetTask;

public class BaseView extends RelativeLayout {
	/**
	 * Set in each of the three constructors, so every delegating method below can use it without a
	 * null check.
	 */
	private BaseCommonImpl mBaseCommonImpl;
	/**
	 * Stays null until the first request or progress call; see getNetImpl.
	 */
	private NetImpl mNetImpl;

	/**
	 * Handed to NetImpl when it is created. It forwards every result to onProcessData with the
	 * request id unchanged, so overrides can tell concurrent requests apart.
	 */
	private INetworkResultListener mINetworkResultListener = new INetworkResultListener() {

		@Override
		public void onNetworkResult(int requestId, Response response) {
			onProcessData(requestId, response);
		}
	};
	
	public BaseView(Context context) {
		super(context);
		mBaseCommonImpl = new BaseCommonImpl(this);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBaseCommonImpl = new BaseCommonImpl(this);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBaseCommonImpl = new BaseCommonImpl(this);
	}
	
	/**
	 * Lazy creation means a view that never calls the network, or the progress methods, never
	 * builds a NetImpl. getNetworkTag is read only at this moment, so an override must already
	 * return its final value by the first such call.
	 */
	private NetImpl getNetImpl() {
		if (mNetImpl == null) {
			mNetImpl = new NetImpl(getContext(), mINetworkResultListener,
					getNetworkTag());

		}
		return mNetImpl;
	}

	/**
	 * 网络请求的标记，子类可覆写，默认返回null
	 */
	public String getNetworkTag() {
		return null;
	}
	
	public String getString(int resId) {
		return getResources().getString(resId);
	}
	
	/**
	 * The default does nothing in either branch. Subclasses override it and switch on requestId;
	 * response is dereferenced here, so it must not be null.
	 */
	public void onProcessData(int requestId, Response response) {
		if(response.isSuccess()) {
			
		} else {
			
		}
	}
	
	/**
	 * Empty hook for subclasses to override.
	 */
	public void onResume() {
		
	}
	
	public void onPause() {
		
	}
	
	/**
	 * The only overload that passes a separate cancel listener; every other showEmpty form gives
	 * BaseCommonImpl at most one listener.
	 */
	public void showEmpty(int imageRes, String message, String messageDecribe,
			String btnText, OnClickListener okListener,
			OnClickListener cancelListener, boolean mBtnVisible) {
		mBaseCommonImpl.showEmpty(imageRes, message, messageDecribe, btnText, okListener, cancelListener, mBtnVisible);
	}
	/**
	 * 异步请求
	 */
	public void connection(int requestId, NetTask task) {
		getNetImpl().connection(requestId, task);
	}
	/**
	 * 异步请求，有进度条
	 */
	public void connectionWithProgress(int requestId, NetTask task) {
		getNetImpl().connectionWithProgress(requestId, task);
	}
	
	/**
	 * Resolves the string resource here, then makes the same BaseCommonImpl call as the String
	 * overload below.
	 */
	public void setTopBarRightButton(int NameRes, OnClickListener listener){
		mBaseCommonImpl.setTopBarRightButton(getString(NameRes), listener);
	}
	
	public void setTopBarRightButton(String NameRes, OnClickListener listener){
		mBaseCommonImpl.setTopBarRightButton(NameRes, listener);
	}
	
	public void hideLeftButton() {
		mBaseCommonImpl.hideLeftButton();
	}
	
	public void initTopBarLeftButton() {
		mBaseCommonImpl.initTopBarLeftButton();
	}
	
	public void setTopBarLeftButton(int resId) {
		mBaseCommonImpl.setTopBarLeftButton(resId);
	}
	
	public void setTopBarLeftButton(int resId, OnClickListener listener) {
		mBaseCommonImpl.setTopBarLeftButton(resId, listener);
	}
	
	
	
	public void setTopBarTitle(String title){
		mBaseCommonImpl.setTopBarTitle(title);
	}
	
	public void setTopBarTitle(int titleRes){
		mBaseCommonImpl.setTopBarTitle(getString(titleRes));
	}

	public void setTopBarRightIconButton(int iconRes, OnClickListener listener) {
		mBaseCommonImpl.setTopBarRightIconButton(iconRes, listener);
	}
	
	public void setTopBarTitle(String title, int color) {
		mBaseCommonImpl.setTopBarTitle(title, color);
	}
	
	public void setTopBarTitle(int titleRes, int color) {
		mBaseCommonImpl.setTopBarTitle(getString(titleRes), color);
	}
	
	/**
	 * Resolves the title and routes through the String overload below instead of calling
	 * BaseCommonImpl directly.
	 */
	public void setTopBarTitle(int titleRes, int color, OnClickListener listener) {
		setTopBarTitle(getString(titleRes), color, listener);
	}
	
	public void setTopBarTitle(String titleRes, int color, OnClickListener listener) {
		mBaseCommonImpl.setTopBarTitle(titleRes, color, listener);
	}
	
	public void setTopBarBackgroundColor(int color) {
		mBaseCommonImpl.setTopBarBackgroundColor(color);
	}
	
	public void setTopBarBackground(Drawable drawable) {
		mBaseCommonImpl.setTopBarBackground(drawable);
	}

	public void setTopBarBackgroundResource(int resId) {
		mBaseCommonImpl.setTopBarBackgroundResource(resId);
	}
	

	/**
	 * 显示进度条
	 */
	public void showLodingProgress() {
		// Goes through getNetImpl, so showing or hiding the progress indicator creates the NetImpl
		// even if no request has been sent yet.
		getNetImpl().showLodingProgress();
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissLodingProgress() {
		getNetImpl().dismissLodingProgress();
	}

	public void showLongToast(String message) {
		mBaseCommonImpl.showLongToast(message);
	}
	
	public void showLongToast(int message) {
		mBaseCommonImpl.showLongToast(message);
	}
	
	public void showShortToast(String message) {
		mBaseCommonImpl.showShortToast(message);
	}

	public void showShortToast(int message) {
		mBaseCommonImpl.showShortToast(message);
	}
	
	public void showEmpty(String message) {
		mBaseCommonImpl.showEmpty(message);
	}
	
	public void showEmpty(int message){
		mBaseCommonImpl.showEmpty(message);
	}
	
	public void hideEmpty(){
		mBaseCommonImpl.hideEmpty();
	}
	
	public void showEmpty(int resId, int message, int message2, OnClickListener listener){
		mBaseCommonImpl.showEmpty(resId, message, message2, listener);
	}
	
	public void showEmpty(int resId, String message, String message2, OnClickListener listener){
		
		// A null listener hides the button, and any non-null listener shows it, so callers never
		// get a visible button with nothing behind it.
		if(listener == null){
			mBaseCommonImpl.showEmpty(resId, message, message2, listener, false);
		}else{
			mBaseCommonImpl.showEmpty(resId, message, message2, listener, true);
		}
		
	}
	
	public void showEmpty(int resId, String message, String message2, OnClickListener listener, boolean showBtn){
		// Fills the description slot with null and passes message2 as the fourth argument of the
		// six-argument overload.
		showEmpty(resId, message, null, message2, listener, showBtn);
	}
	
	public void showEmpty(int resId, String message, String messageDecribe, String message2, OnClickListener listener, boolean showBtn){
		mBaseCommonImpl.showEmpty(resId, message, messageDecribe, message2, listener, showBtn);
	}
	
	public void showLoadViewAnimation(int resId) {
		mBaseCommonImpl.showLoadViewAnimation(resId);
	}
	
	public void showLoadViewAnimation(String resId){
		mBaseCommonImpl.showLoadViewAnimation(resId);
	}
	
	public void hideLoadViewAnimation() {
		mBaseCommonImpl.hideLoadViewAnimation();
	}
	
	public void showErrorWithRetry(int resId, OnClickListener listener) {
		mBaseCommonImpl.showErrorWithRetry(resId, listener);
	}
	
	public void showErrorWithRetry(String resId, OnClickListener listener){
		mBaseCommonImpl.showErrorWithRetry(resId, listener);
	}
	
	public void showErrorWithRetry(int resId, String message, OnClickListener listener) {
		mBaseCommonImpl.showErrorWithRetry(resId, message, listener);
	}
	
	public void setEmptyBg(int resId){
		mBaseCommonImpl.setEmptyBg(resId);
	}

	/**
	 * NetImpl.onDestroy runs only if getNetImpl ever created one; a view that made no request or
	 * progress call skips it.
	 */
	public void onDestroy() {
		mINetworkResultListener = null;
		if (mNetImpl != null) {
			mNetImpl.onDestroy();
		}
	}

	/**
	 * Always true here; subclasses may override it to return false.
	 */
	public boolean canFinish() {
		return true;
	}
}
