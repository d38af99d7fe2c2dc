/*
 * Mirrors DownloadCenter, with its own static Retrofit instance for creating services on
 * NetController.HOST. getNetRequestService does not use that instance. It returns NetController's
 * shared service instead, so uploads go through the same client and headers as other requests.
 */
package com.brinetor.app.net.upload;

import com.brinetor.app.net.NetController;
import com.brinetor.app.net.NetRequestService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadCenter {
    private static UploadCenter mInstance;
    public static Retrofit retrofit;
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private NetRequestService mNetRequestService;

    static {
        // init ok http client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
    }

    public static UploadCenter getInstance() {
        if (mInstance == null) {
            mInstance = new UploadCenter();
        }
        return mInstance;
    }
    /**
     * 创建服务
     */
    public <T> T createService(Class<T> tClass) {
        // Static, so whichever call comes first decides the base URL and client for all services
        // created here.
        if (retrofit == null) {
            synchronized (UploadCenter.class) {
                retrofit = new Retrofit
                        .Builder()
                        .baseUrl(NetController.HOST)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }
        return retrofit.create(tClass);
    }

    /**
     * 上传走 NetController 的服务（同一个 OkHttpClient，请求头和 gst.server 设置都一样）
     */
    public NetRequestService getNetRequestService() {
        // Not cached here; each call asks NetController's singleton for its service.
        return NetController.getInstance().getNetRequestService();
    }
}
