/*
 * Downloads an APK with this package's DownloadManager, shows progress in an ongoing notification
 * and opens the installer when done. startDownload first prepares an empty target file in the
 * app's external cache, then starts the download. Download callbacks may arrive on a background
 * thread, so each one only posts a message to mHandler. That handler runs on the thread whose
 * Looper was current when this object was created, and it does all the callback, notification and
 * install work there. OnUpdateCallback receives a start call, each percentage change, and one end
 * call for both success and failure.
 */
package com.example.administrator.gst.utils.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.administrator.gst.R;

import java.io.File;
import java.io.IOException;

/**
 * 升级工具类
 */

public class AppUpdateManager implements DownloadManager.IDownloadListener {

    private static final String TAG = "apkupdate";

    private static final int MSG_DOWNLOAD_START = 0x0001;

    private static final int MSG_DOWNLOAD_COMPLETE = 0x0002;

    private static final int MSG_DOWNLOAD_PROGRESS = 0x0003;
    private static final int MSG_DOWNLOAD_FAILURE = 0x0004;

    private DownloadManager mDownloadManager;

    /**
     * Holds the cache directory while init runs, and the full APK file path once init succeeds;
     * installApk relies on the full path.
     */
    private String mDownloadPath = "";

    private String APK_NAME = "lineway.apk";

    private Context mContext;

    private NotificationManager mNotificationManager;
    private static final int NOTIFY_ID = 101030;
    private Notification mNotification;

    /**
     * Last percentage shown; a progress message with the same value is skipped, so the
     * notification updates at most once per percent.
     */
    private int mCurProgress = 0;

    private OnUpdateCallback mCallback;

    public AppUpdateManager(Context context, OnUpdateCallback callback) {
        // Keeps only the application context, so this object doesn't hold on to the caller's
        // Context; this is also why installApk needs FLAG_ACTIVITY_NEW_TASK.
        this.mContext = context.getApplicationContext();
        this.mCallback = callback;
        this.mDownloadManager = new DownloadManager(this);
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void startDownload(String apkUrl) {
        // If the target file can't be created, nothing starts and no callback fires.
        if (init()) {
            mDownloadManager.startDownload(apkUrl, mDownloadPath);
        }
    }

    private boolean init() {
        mDownloadPath = mContext.getExternalCacheDir().getAbsolutePath()
                + "/apk/";
        Log.d(TAG, "apk path =" + mDownloadPath);
        File apkDir = new File(mDownloadPath);
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }

        // Any earlier APK with the same name is deleted and an empty file is created, so each
        // download starts from a fresh file.
        File apk = new File(mDownloadPath + APK_NAME);

        if (apk.exists()) {
            apk.delete();
        }

        try {
            apk.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "init file error", e);
            return false;
        }


        // From here on mDownloadPath names the file, not the directory; init rebuilds it from the
        // cache directory on each call, so repeated calls don't append the name twice.
        mDownloadPath = mDownloadPath + APK_NAME;
        return true;
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the file at mDownloadPath with the package-archive MIME type so that the system
        // installer handles it.
        intent.setDataAndType(Uri.fromFile(new File(mDownloadPath)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // START is always handled first: DownloadManager calls onDownloadStart before it
                // enqueues the request, and this Handler processes messages in order, so
                // mNotification exists before any progress message uses it.
                case MSG_DOWNLOAD_START:
                    mCallback.onUpdateStart();
                    setUpNotification();
                    break;
                case MSG_DOWNLOAD_COMPLETE:
                    // On success the notification is removed before the installer opens.
                    mCallback.onUpdateEnd();

                    // 刪除通知
                    mNotificationManager.cancel(NOTIFY_ID);

                    installApk();
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // arg1 carries the percentage; arg2 holds the same value and is not read.
                    int progress = msg.arg1;
                    if (progress != mCurProgress) {
                        mCallback.onUpdateProgress(progress);
                        mCurProgress = progress;

                        RemoteViews contentView = mNotification.contentView;
                        String result = null;
                        // At 100 the notification shows the update_complete text instead of
                        // "100%".
                        if (progress < 100) {
                            result = progress + "%";
                        } else {
                            result = mContext.getString(R.string.update_complete);
                        }
                        contentView.setTextViewText(R.id.status, result);
                        contentView.setProgressBar(R.id.progressbar, 100, progress,
                                false);
                        mNotificationManager.notify(NOTIFY_ID, mNotification);
                    }
                    break;
                case MSG_DOWNLOAD_FAILURE:
                    mCallback.onUpdateEnd();

                    // 刪除通知
                    mNotificationManager.cancel(NOTIFY_ID);
                    Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onDownloadStart() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
    }

    @Override
    public void onDownloadProgress(long total, long progress) {
        // Multiplies before dividing, in long arithmetic, so the percentage isn't truncated to
        // zero; e.g. 1,234,567 of 5,000,000 bytes gives 123,456,700 / 5,000,000 = 24.
        int myProgress = (int) (100 * progress / total);
        Message msg = mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS,
                myProgress, myProgress);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDownloadSuccess(String url, String filePath) {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onDownloadFailure() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
    }


    private void setUpNotification() {
        int icon = R.mipmap.ic_launcher;
        String appName = mContext.getString(R.string.app_name);
        CharSequence tickerText = appName
                + mContext.getString(R.string.update_start);
        long when = System.currentTimeMillis();
        mNotification = new Notification(icon, tickerText, when);
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away until it is cancelled
        // on completion or failure.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        // 自定义layout
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.layout_update_download_notification);
        contentView.setTextViewText(R.id.status, tickerText);
        // The bar starts at mCurProgress, which is 0 for a fresh instance.
        contentView.setProgressBar(R.id.progressbar, 100, mCurProgress, false);
        mNotification.contentView = contentView;

        Intent intent = new Intent();
        // The content intent wraps an empty Intent with no target.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

    public interface OnUpdateCallback {
        void onUpdateStart();

        void onUpdateEnd();

        void onUpdateProgress(int progress);
    }
}
