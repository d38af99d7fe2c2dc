/*
 * Streams a file as an OkHttp request body. contentLength reports the file size, and writeTo uses
 * that size as the total it passes to the listener after each piece it writes to the sink.
 */
package com.brinetor.app.net.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 上传文件的请求体：按块写出文件内容，每写一块通过 ProgressListener 回报已写字节数和总长度
 */
public class UploadFileRequestBody extends RequestBody {

    /**
     * Bytes read and written per step, which also sets how often progress is reported; a 5000-byte
     * file gives callbacks at 2048, 4096 and 5000.
     */
    private static final int SEGMENT_SIZE = 2048;

    private final File mFile;
    private final ProgressListener mProgressListener;

    public UploadFileRequestBody(File file, ProgressListener progressListener) {
        this.mFile = file;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    /**
     * OkHttp 每发送一次请求调用一次；重试时进度从 0 重新开始。最后一块写完时 hasFinish 为 true
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long totalLen = contentLength();
        byte[] buffer = new byte[SEGMENT_SIZE];
        long hasWrittenLen = 0;
        // The stream is opened anew on each call and closed in finally, so a write that throws
        // still releases the file.
        InputStream in = new FileInputStream(mFile);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                hasWrittenLen += read;
                if (mProgressListener != null) {
                    // The third argument is true only when the running count equals the length
                    // read at the start of this call.
                    mProgressListener.onProgress(hasWrittenLen, totalLen, hasWrittenLen == totalLen);
                }
            }
        } finally {
            in.close();
        }
    }
}
