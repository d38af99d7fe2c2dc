/*
 * The result type that INetworkResultListener hands to BaseView.onProcessData, with separate
 * checks for success, invalid token and network error.
 */
package com.brinetor.app.bean;

public abstract class Response {
	public abstract boolean isSuccess();
	public abstract String getErrorMessage();
	public abstract boolean isInvalidToken();
	public abstract void setErrorMessage(String msg);
	// 是否是网络环境错误
	public abstract boolean isNetWorkError();
}
