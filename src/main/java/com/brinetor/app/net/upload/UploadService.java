/*
 * Retrofit interface that posts a multipart request to MyUploadServlet, relative to the base URL.
 * options go in the query string and fileParts are sent as named parts.
 */
package com.brinetor.app.net.upload;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * 文件上传接口
 */
public interface UploadService {
    @Multipart
    @POST("MyUploadServlet")
    Call<ResponseBody> uploadFileInfo(@QueryMap Map<String, String> options, @PartMap Map<String, RequestBody> fileParts);
}
