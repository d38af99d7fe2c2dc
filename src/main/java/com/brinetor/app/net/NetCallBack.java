/*
 * Turns a finished Retrofit call into an app Response and hands it to the NetTask's result
 * listener. Successful bodies are parsed with Gson into the requested class, or into OkResponse
 * when no class was given. HTTP errors, missing bodies, parse failures and transport failures
 * become ErrorResponse, so the listener receives the result through the same method on every path.
 */
package com.brinetor.app.net;

import com.google.gson.Gson;
import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.utils.AppLog;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetCallBack<T> implements Callback<ResponseBody> {
	
	private NetTask mNetTask;
	
	private Class<T> mClass;
	
	public NetCallBack(NetTask netTask, Class<T> clazz) {
		this.mNetTask = netTask;
		this.mClass = clazz;
	}
	
	@Override
	public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
		com.brinetor.app.bean.Response jfResponse = parseResponse(response);
		
		if (mNetTask != null && mNetTask.getTaskResultListener() != null) {
			mNetTask.getTaskResultListener().onTaskResult(jfResponse);
		}
	}

	private com.brinetor.app.bean.Response parseResponse(retrofit2.Response<ResponseBody> response) {
		com.brinetor.app.bean.Response res = null;
		
		if (response == null) {
			res = new ErrorResponse("request failed !");
			return res;
		}
		
		if (response.isSuccessful()) {
			ResponseBody body = response.body();
			try {
				if (body == null) {
					res =  new ErrorResponse("no data return");
				} else {
					// The body is read fully and decoded with the platform default charset.
					String responseData =new String(body.bytes());
					AppLog.e(mNetTask.getUrl() + ">>>" + responseData);

                    Gson gson = new Gson();
                    if (mClass == null) {
                        res = gson.fromJson(responseData, OkResponse.class);
                    } else {
                        // If the target class is not a Response subtype the cast throws, and the
                        // catch below turns that into an ErrorResponse.
                        res = (com.brinetor.app.bean.Response) gson.fromJson(responseData, mClass);
					}
				}
			} catch (Exception e) {
				AppLog.e("parseResponse error", e);
				e.printStackTrace();
				res = new ErrorResponse("parseResponse error :" + e);
			}
		} else {
			// Non-2xx status: the HTTP reason phrase becomes the error text.
			res = new ErrorResponse(response.message());
		}
		
		return res;
	}

	@Override
	public void onFailure(Call call, Throwable throwable) {
		ErrorResponse response = null;
		if (throwable instanceof SocketTimeoutException) {
		    AppLog.e("common", "SocketTimeoutException");
		    response = new ErrorResponse("请求超时!");
		} else if (throwable instanceof ConnectException) {
			AppLog.e("common", "ConnectException");
		    response = new ErrorResponse("网络连接异常，请检查您的网络!");
		} else if (throwable instanceof RuntimeException) {
			AppLog.e("common", "RuntimeException");
		    response = new ErrorResponse("系统开了一会儿小差，请稍后再试!");
		} else if (throwable instanceof SocketException){
			AppLog.e("common", "SocketException");
			response = new ErrorResponse("网络连接异常，请检查您的网络!");
		}else {
		    throwable.printStackTrace();
		    AppLog.e("common", "otherException==" + throwable.getMessage());
		    response = new ErrorResponse("网络连接异常，请检查您的网络!");
		}
		
		if (mNetTask != null && mNetTask.getTaskResultListener() != null) {
			mNetTask.getTaskResultListener().onTaskResult(response);
		}
	}

}
