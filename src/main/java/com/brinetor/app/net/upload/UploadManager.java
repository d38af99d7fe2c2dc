/*
 * Uploads files as multipart parts, with string params, through NetController's NetRequestService
 * and Retrofit's asynchronous enqueue. The File and List<File> overloads make one part per
 * existing file, each an UploadFileRequestBody reporting to the progress listener. Both then hand
 * off to the overload that takes ready-made parts. A reply is parsed with Gson into tClass, or
 * into OkResponse when tClass is null. Every outcome, network failures included, reaches the
 * single UploadListener as a Response with the caller's action code. The listener lives on the
 * singleton and is read when the callback fires, so setting another one redirects results of
 * uploads still in flight.
 */
package com.brinetor.app.net.upload;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;
import com.brinetor.app.bean.ErrorResponse;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.utils.AppLog;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件上传者
 */
public class UploadManager {
    private static UploadManager mInstance;

    private UploadListener mUploadListener;

    public UploadManager setUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
        return mInstance;
    }

    public static UploadManager getInstance() {
        if (mInstance == null) {
            mInstance = new UploadManager();
        }
        return mInstance;
    }

    public <T> void upload(final int action, String url, String filePartName, Map<String, String> params, File file, ProgressListener progressListener, Class<T> tClass) {
        List<File> fileList = new ArrayList<>();
        // A null file leaves the list empty, so the request carries only the params and no file
        // part.
        if (file != null)
            fileList.add(file);
        upload(action, url, filePartName, params, fileList, progressListener, tClass);
    }

    public <T> void upload(final int action, String url, String filePartName, Map<String, String> params, List<File> file, ProgressListener progressListener, Class<T> tClass) {
        // Files that do not exist are skipped without notice; for example, two files with one
        // missing give a single part.
        Map<String, RequestBody> fileParts = addFileParams(filePartName, file, progressListener);
        upload(action, url, params, fileParts, tClass);
    }

    public <T> void upload(final int action, String url, Map<String, String> params, Map<String, RequestBody> fileParts, final Class<T> tClass) {
        AppLog.e("url==" + url);
        UploadCenter.getInstance().getNetRequestService().uploadRequest(url, params, fileParts).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs for every HTTP reply, including non-2xx status codes, which parseResponse
                // turns into an ErrorResponse.
                com.brinetor.app.bean.Response res = parseResponse(response);
                if (mUploadListener != null)
                    mUploadListener.onUpload(action, res);
            }

            private com.brinetor.app.bean.Response parseResponse(Response<ResponseBody> response) {
                com.brinetor.app.bean.Response obj;
                if (response != null) {
                    if (response.isSuccessful()) {
                        ResponseBody responseBody = response.body();
                        try {
                            if (responseBody == null) {
                                obj = new ErrorResponse("no data return");
                            } else {
                                // bytes() reads the whole body into memory, and new String decodes
                                // it with the platform default charset.
                                byte[] bytes = responseBody.bytes();
                                String json = new String(bytes);
                                Log.e("UploadManager", "parseResponse == " + json);
                                Gson gson = new Gson();
                                Object result;
                                if (tClass == null) {
                                    result = gson.fromJson(json, OkResponse.class);
                                } else {
                                    result = gson.fromJson(json, tClass);
                                }
                                // Gson returns null for an empty body, which counts as success
                                // with the message meaning "upload succeeded".
                                if (result == null) {
                                    obj = new OkResponse();
                                    obj.setErrorMessage("上传成功！");
                                } else {
                                    // The cast expects tClass to be a Response subtype; if it is
                                    // not, the ClassCastException is caught below and reported as
                                    // a parse error.
                                    obj = (com.brinetor.app.bean.Response) result;
                                }
                            }
                        } catch (Exception e) {
                            AppLog.e("parseResponse error", e);
                            e.printStackTrace();
                            obj = new ErrorResponse("parseResponse error");
                        }
                    } else {
                        // For a non-successful status, the HTTP reason phrase becomes the error
                        // message.
                        obj = new ErrorResponse(response.message());
                    }
                } else {
                    obj = new ErrorResponse("request failed !");
                }
                return obj;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures other than timeout, connect error or a RuntimeException get a generic
                // ErrorResponse.
                com.brinetor.app.bean.Response res = null;
                // The messages mean timeout, connection problem (check your network) and network
                // busy (try later). Both exception types checked first are IOExceptions, so they
                // get their own message before the RuntimeException branch is reached.
                if (t instanceof SocketTimeoutException) {
                    res = new ErrorResponse("请求超时!");
                } else if (t instanceof ConnectException) {
                    res = new ErrorResponse("网络连接异常，请检查您的网络!");
                } else if (t instanceof RuntimeException) {
                    res = new ErrorResponse("网络繁忙，请稍后再试!");
                } else {
                    res = new ErrorResponse("request failed !");
                }
                if (mUploadListener != null)
                    mUploadListener.onUpload(action, res);
            }
        });
    }

    @NonNull
    private static Map<String, RequestBody> addFileParams(String filePartName, List<File> file, ProgressListener progressListener) {
        RequestBody requestBody;
        Map<String, RequestBody> fileParts = new HashMap<>();
        if (file != null && !file.isEmpty()) {
            for (File f : file) {
                if (f.exists()) {
                    requestBody = createRequestBody(f, progressListener);
                    // Retrofit's PartMap places the key inside name="..." in the part header, so
                    // filePartName "file" with photo.jpg yields name="file"; filename="photo.jpg".
                    // Two files with the same name share one key, and the later one replaces the
                    // earlier in the HashMap.
                    fileParts.put(filePartName + "\"; filename=\"" + f.getName(), requestBody);
                }
            }
        }
        return fileParts;
    }

    public interface UploadListener {

        void onUpload(int action, com.brinetor.app.bean.Response obj);
    }

    private static UploadFileRequestBody createRequestBody(final File file, ProgressListener progressListener) {
        return new UploadFileRequestBody(file, progressListener);
    }

}
