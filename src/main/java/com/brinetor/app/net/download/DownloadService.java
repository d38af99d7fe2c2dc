/*
 * Retrofit interface that fetches a file from a full URL given per call, streaming the body
 * instead of buffering it whole.
 */
package com.brinetor.app.net.download;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载
 */
public interface DownloadService {

    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);
}
