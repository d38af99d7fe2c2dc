/*
 * A Response whose state comes only from error_code: "0" means success and "27" means an invalid
 * token. isNetWorkError always returns false.
 */
package com.brinetor.app.bean;

import java.io.Serializable;

public class OkResponse extends Response implements Serializable{

	public String error_code;
	public String code;
	public String msg;
	
	@Override
	public boolean isSuccess() {
		// Calling equals on the literal means a null error_code yields false rather than throwing.
		return "0".equals(error_code);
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
		return "27".equals(error_code);
	}


	@Override
	public boolean isNetWorkError() {
		return false;
	}
	

}
