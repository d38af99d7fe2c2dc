package com.brinetor.app.net.download;

import com.brinetor.app.net.upload.ProgressListener;
import com.brinetor.app.net.upload.UploadFileRequestBody;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件下载者
 */
public class DownloadManager {
    private static DownloadManager mInstance;

    public static DownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    /**
     * Enqueues a streaming download of the given URL; both callbacks are empty, so the body is
     * never read or closed and action is unused.
     */
    public <T> void upload(final int action, String downloadUrl) {

        Call<ResponseBody> call = DownloadCenter.getInstance().createService(DownloadService.class).downloadFileWithDynamicUrlAsync(downloadUrl);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public interface UploadListener {

        void onUpload(int action, com.brinetor.app.bean.Response obj);
    }

    private static UploadFileRequestBody createRequestBody(final File file, ProgressListener progressListener) {
        return new UploadFileRequestBody(file, progressListener);
    }

}
