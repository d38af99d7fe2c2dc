/*
 * Shows a non-cancellable horizontal progress dialog while an APK downloads, then opens the system
 * installer on it. start prepares an empty target file with init, shows the dialog and hands the
 * URL and path to DownloadManager. DownloadManager reports back through the IDownloadListener
 * methods on another thread. Those methods only post messages to mHandler, so setProgress,
 * dismiss, the failure toast and installApk all run on the main thread.
 */
package com.example.administrator.gst.utils.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.gst.R;

import java.io.File;
import java.io.IOException;

/**
 * 强制升级时的下载进度框：下载过程中不可取消，下载完成后安装APK
 */
public class UpdateProgressDialog extends ProgressDialog implements DownloadManager.IDownloadListener {

    private static final String TAG = "apkupdate";

    private static final int MSG_DOWNLOAD_COMPLETE = 0x0002;
    private static final int MSG_DOWNLOAD_PROGRESS = 0x0003;
    private static final int MSG_DOWNLOAD_FAILURE = 0x0004;

    private static final String APK_NAME = "lineway.apk";

    private Context mContext;

    private DownloadManager mDownloadManager;

    private String mDownloadPath;

    /**
     * 下载回调在网络线程，统一切回主线程更新界面
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    setProgress(msg.arg1);
                    break;
                case MSG_DOWNLOAD_COMPLETE:
                    setProgress(100);
                    dismiss();
                    installApk();
                    break;
                case MSG_DOWNLOAD_FAILURE:
                    dismiss();
                    Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public UpdateProgressDialog(Context context) {
        super(context);
        this.mContext = context;
        this.mDownloadManager = new DownloadManager(this);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
        setMessage(context.getString(R.string.update_start));
        // 强制更新，不允许取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示进度框并开始下载
     *
     * @param apkUrl 安装包下载地址
     */
    public void start(String apkUrl) {
        if (init()) {
            show();
            mDownloadManager.startDownload(apkUrl, mDownloadPath);
        } else {
            Toast.makeText(mContext, R.string.update_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always downloads to the same APK_NAME file under apk/ in the external cache, deleting any
     * earlier copy and creating an empty file first. If the file cannot be created it returns
     * false, and start then shows the failure toast without ever showing the dialog.
     */
    private boolean init() {
        File apkDir = new File(mContext.getExternalCacheDir().getAbsolutePath() + "/apk/");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        File apk = new File(apkDir, APK_NAME);
        if (apk.exists()) {
            apk.delete();
        }
        try {
            apk.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "init file error", e);
            return false;
        }
        mDownloadPath = apk.getAbsolutePath();
        return true;
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Installs from the path that init prepared, not the filePath the download reported.
        // NEW_TASK is required when starting an activity from a Context that is not an Activity.
        intent.setDataAndType(Uri.fromFile(new File(mDownloadPath)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(long total, long progress) {
        // The multiplication happens in long before the division. For example, 512000 of 2048000
        // bytes gives 51200000 / 2048000 = 25, whereas dividing first would truncate to 0.
        int myProgress = (int) (100 * progress / total);
        mHandler.obtainMessage(MSG_DOWNLOAD_PROGRESS, myProgress, myProgress).sendToTarget();
    }

    @Override
    public void onDownloadSuccess(String url, String filePath) {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_COMPLETE);
    }

    @Override
    public void onDownloadFailure() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILURE);
    }
}
