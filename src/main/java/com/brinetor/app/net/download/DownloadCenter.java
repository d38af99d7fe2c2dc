/*
 * Builds Retrofit service proxies for downloads from one shared Retrofit instance. That instance
 * uses NetController.HOST as its base URL, the static OkHttpClient and Gson conversion. The
 * singleton caches the DownloadService proxy so later callers reuse it.
 */
package com.brinetor.app.net.download;

import com.brinetor.app.net.NetController;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadCenter {
    private static DownloadCenter mInstance;
    public static Retrofit retrofit;
    private static OkHttpClient okHttpClient = new OkHttpClient();
    private DownloadService mNetRequestService;

    static {
        // init ok http client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient.newBuilder().connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
    }

    public static DownloadCenter getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadCenter();
        }
        return mInstance;
    }
    /**
     * 创建服务
     */
    public <T> T createService(Class<T> tClass) {
        // retrofit is static, so the first createService call fixes the base URL and client for
        // every service created here afterwards.
        if (retrofit == null) {
            synchronized (DownloadCenter.class) {
                retrofit = new Retrofit
                        .Builder()
                        .baseUrl(NetController.HOST)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
        }
        // create returns a new proxy on each call, which is why getNetRequestService keeps the
        // first one in a field.
        return retrofit.create(tClass);
    }

    public DownloadService getNetRequestService() {
        if(mNetRequestService == null) {
            mNetRequestService = createService(DownloadService.class);
        }
        return mNetRequestService;
    }
}
