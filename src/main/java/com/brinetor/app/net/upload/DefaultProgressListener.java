/*
 * Turns upload progress callbacks into empty Handler messages: MSG_UPLOADING while bytes are still
 * being written and MSG_FINISHED once hasFinish is true. The byte counts are only logged, so the
 * receiving Handler learns the state but not the amount.
 */
package com.brinetor.app.net.upload;

import android.os.Handler;

import com.brinetor.app.utils.AppLog;

public class DefaultProgressListener implements ProgressListener {

    public static final int MSG_FINISHED = 0X12;
    public static final int MSG_UPLOADING = 0X13;
    private Handler mHandler;

    public DefaultProgressListener(Handler handler, int action) {
        mHandler = handler;
    }

    @Override
    public void onProgress(long hasWrittenLen, long totalLen, boolean hasFinish) {
        AppLog.e("hasWrittenLen==" + hasWrittenLen + ">>totalLen==" + totalLen + ">>>" + hasFinish);
        // Without a Handler, progress is only logged.
        if (mHandler == null) {
            return;
        }
        if (!hasFinish) {
            mHandler.sendEmptyMessage(MSG_UPLOADING);
        } else {
            mHandler.sendEmptyMessage(MSG_FINISHED);
        }
    }


}
