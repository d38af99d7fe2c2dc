/*
 * Callback for write progress, giving the bytes written so far, the total length and whether
 * writing has finished.
 */
package com.brinetor.app.net.upload;

public interface ProgressListener {
    void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish);
}
