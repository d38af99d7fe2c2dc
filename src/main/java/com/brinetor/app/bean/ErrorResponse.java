/*
 * A Response that always reports failure and carries a message given at construction.
 * getErrorMessage and setErrorMessage share that message, and isNetWorkError classifies the
 * failure from its text.
 */
package com.brinetor.app.bean;

public class ErrorResponse extends Response {
	
	public String error_code;
	public String code;
	public String status;
	public long timestamp;
	
	
	private String mErrorMessage;
	private String msg;
	
	public ErrorResponse(String msg) {
		this.msg = msg;
	}
	

	@Override
	public boolean isSuccess() {
		return false;
	}

	@Override
	public String getErrorMessage() {
		return msg;
	}
	
	@Override
	public void setErrorMessage(String msg) {
		this.msg = msg;
	}
	
	@Override
	public boolean isInvalidToken() {
		// The same "27" test as OkResponse, applied to error_code.
		return "27".equals(error_code);
	}


	@Override
	public boolean isNetWorkError() {
		// True when the message contains "网络" (network) or "超时" (timeout).
		return getErrorMessage().contains("网络") || getErrorMessage().contains("超时");
	}
}
