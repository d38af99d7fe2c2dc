/*
 * Fetches one URL into a file with OkHttp and reports start, progress, success and failure to an
 * IDownloadListener. An interceptor swaps each response body for a ProgressResponseBody, whose
 * counting source reports every read to a ProgressListener. startDownload's ProgressListener turns
 * those reports into onDownloadProgress or, at end of stream, onDownloadSuccess. onResponse pulls
 * the bytes by copying the body stream into the file, so progress and success are reported from
 * inside that copy loop on OkHttp's callback thread. mApkUrl and mFilePath are instance fields
 * read by those callbacks, so one instance should run only one download at a time.
 */
package com.example.administrator.gst.utils.update;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadManager {

    private static final String TAG = "DownloadManager";

    /**
     * Receives the running byte count, the body's declared length, and whether the source is
     * exhausted.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * onDownloadStart, and failures while building the request, run on the caller's thread; the
     * other callbacks run on OkHttp's background thread.
     */
    public interface IDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long total, long progress);

        void onDownloadSuccess(String url, String filePath);

        void onDownloadFailure();
    }

    /**
     * Delegates type and length to the wrapped body and changes only how its bytes are read.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ProgressListener progressListener;

        private final ResponseBody responseBody;

        /**
         * Cached so every read goes through the same counting source; a new wrapper on each
         * source() call would restart the count at zero.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody,
                                    ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                // Kept per wrapper, so the count covers the whole body across all reads.
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this
                    // source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // Reports after every read, including the final -1 read, which sets done and
                    // leaves totalBytesRead at the full size; contentLength is -1 when the length
                    // is unknown.
                    progressListener.update(totalBytesRead,
                            responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }

    }

    private String mApkUrl;
    private String mFilePath;
    private IDownloadListener mListener;

    /**
     * Without a listener, the two-argument startDownload reports nothing.
     */
    public DownloadManager() {
    }

    public DownloadManager(IDownloadListener listener) {
        this.mListener = listener;
    }

    public void startDownload(String apkUrl, String filePath) {
        // Uses the listener from the constructor, which may be null; every call site checks for
        // null.
        startDownload(apkUrl, filePath, mListener);
    }

    public void startDownload(String apkUrl, String filePath,
                              final IDownloadListener listener) {
        try {
            mApkUrl = apkUrl;
            mFilePath = filePath;
            Log.d(TAG, "start download");
            // Called before the request is built, so the listener always hears start before any
            // other event.
            if (listener != null) {
                listener.onDownloadStart();
            }

            final ProgressListener progressListener = new ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    if (done) {
                        Log.d(TAG, "download compete");
                        if (listener != null) {
                            listener.onDownloadSuccess(mApkUrl, mFilePath);
                        }
                    } else {
                        if (listener != null) {
                            listener.onDownloadProgress(contentLength, bytesRead);
                        }
                    }
                }
            };

            // A new client is built for each download, and its interceptor wraps the body that the
            // call hands back.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response orignalResponse = chain.proceed(chain.request());
                    return orignalResponse.newBuilder()
                            .body(new ProgressResponseBody(orignalResponse.body(),
                                    progressListener))
                            .build();
                }
            }).build();
            Request request = null;
            try {
                // Request.Builder.url throws for a malformed or null URL; that is reported as a
                // failure and nothing is enqueued.
                request = new Request.Builder().url(apkUrl).build();
            } catch (Exception e) {
                Log.e(TAG, "x", e);
                if (listener != null) {
                    listener.onDownloadFailure();
                }
                return;
            }
            Call call = client.newCall(request);

            // enqueue returns at once; the callbacks below run later on an OkHttp thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException ex) {
                    Log.e(TAG, "download fail", ex);
                    if (listener != null) {
                        listener.onDownloadFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    // A response outside 200-299 closes the body without reading it, so the
                    // ProgressListener never fires and only onDownloadFailure is reported.
                    if (!response.isSuccessful()) {
                        Log.e(TAG, "download fail, code " + response.code());
                        response.body().close();
                        if (listener != null) {
                            listener.onDownloadFailure();
                        }
                        return;
                    }
                    try {
                        int len = 0;
                        byte[] buf = new byte[2048];
                        InputStream input = response.body().byteStream();
                        File file = new File(mFilePath);
                        // createNewFile runs only when the file is missing; FileOutputStream
                        // truncates an existing file anyway.
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream output = new FileOutputStream(file);
                        // Reading from byteStream drives the counting source, so onDownloadSuccess
                        // fires on the read that returns -1, which happens before output is
                        // flushed and closed below.
                        while ((len = input.read(buf)) != -1) {
                            output.write(buf, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } catch (IOException e) {
                        Log.e(TAG, "download fail", e);
                        if (listener != null) {
                            listener.onDownloadFailure();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches anything thrown synchronously during setup, such as while building the
            // client.
            Log.e(TAG, "download fail", e);
            if (listener != null) {
                listener.onDownloadFailure();
            }
        }
    }
}
