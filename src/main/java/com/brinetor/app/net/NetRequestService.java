/*
 * Retrofit endpoints taking a full or base-relative URL per call: GET sends params as the query
 * string, POST as form-encoded fields, and the multipart upload sends params in the query and each
 * RequestBody as a named part.
 */
package com.brinetor.app.net;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface NetRequestService {

	@GET
	public Call<ResponseBody> getRequest(@Url String url, @QueryMap Map<String, String> params) ;

	@POST
    @FormUrlEncoded
    public Call<ResponseBody> postRequest(@Url String url, @FieldMap Map<String, String> params) ;

	@Multipart
	@POST
	public Call<ResponseBody> uploadRequest(@Url String url, @QueryMap Map<String, String> params,
			@PartMap() Map<String,RequestBody> fileList) ;
}
