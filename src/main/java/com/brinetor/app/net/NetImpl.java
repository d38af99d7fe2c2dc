/*
 * Starts NetTasks for one screen, stamping each with the shared result listener, an action code
 * and the screen's tag so NetController can cancel them together. It can show a loading dialog
 * first; only dismissLodingProgress closes it.
 */
package com.brinetor.app.net;

import android.content.Context;
import android.text.TextUtils;

import com.brinetor.app.R;
import com.brinetor.app.view.dialog.LoadingProgressDialog;

/**
 * 请求数据类
 */
public class NetImpl {

	private Context mContext;
	private INetworkResultListener mListener;
	private LoadingProgressDialog mLoadingProgressDialog;
	private String mTag;

	public NetImpl(Context context, INetworkResultListener listener, String tag) {
		this.mListener = listener;
		this.mContext = context;
		this.mTag = tag;
	}

	/**
	 * 联网请求数据
	 * 
	 * @param task
	 */
	public NetImpl connection(final int action, final NetTask task) {
		try {
			// Errors from configuring or starting the task are printed, and the same object is
			// still returned.
			task.setNetworkResultListener(mListener).setAction(action).setTag(mTag)
					.runTask(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public NetImpl connectionWithProgress(final int action, final NetTask task) {
		showLodingProgress();
		try {
			task.setNetworkResultListener(mListener).setAction(action).setTag(mTag)
					.runTask(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public void showLodingProgress() {
		// The dialog is built once and reused; showing is skipped if it is already visible.
		if (mLoadingProgressDialog == null) {
			mLoadingProgressDialog = new LoadingProgressDialog(mContext, R.style.Loading_dialog);
		}
		if (!mLoadingProgressDialog.isShowing()) {
			mLoadingProgressDialog.show();
		}
	}

	public void dismissLodingProgress() {
		if (mLoadingProgressDialog != null) {
			if (mLoadingProgressDialog.isShowing()) {
				mLoadingProgressDialog.dismiss();
			}
		}
	}

	public void onDestroy() {
		this.mListener = null;
		// A null or empty tag skips cancellation.
		if (!TextUtils.isEmpty(mTag)) {
			NetController.getInstance().cancelPendingRequests(mTag);
		}

	}

}
