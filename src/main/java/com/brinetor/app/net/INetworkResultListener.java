package com.brinetor.app.net;

import com.brinetor.app.bean.Response;

/**
 * Receives the parsed result together with the action code the caller passed when it started the
 * request.
 */
public interface INetworkResultListener {

	/**
	 * 网络结果回调
	 * @param action
	 * @param response
	 */
	public void onNetworkResult(int action,  Response response);
}
