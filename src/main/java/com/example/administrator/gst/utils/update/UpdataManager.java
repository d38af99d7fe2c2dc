/*
 * Downloads an APK through the system DownloadManager and opens the installer when a download
 * finishes. startDownload deletes any earlier lineway.apk in the public Downloads directory,
 * enqueues a request that saves to that same path with a visible system notification, and
 * registers DownloadCompleteReceiver. The receiver installs from the saved path and then
 * unregisters itself, so each startDownload pairs with one completion broadcast.
 */
package com.example.administrator.gst.utils.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class UpdataManager {
    private android.app.DownloadManager mManager;
    private DownloadCompleteReceiver mReceiver;
    private Context mContext;
    /**
     * Holds the local file path of the APK in the public Downloads directory, not a remote URL.
     */
    private String mUrl;

    public UpdataManager(Context mContext) {
        this.mContext = mContext.getApplicationContext();

    }

    public void startDownload(String apkUrl) {
        mManager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mReceiver = new DownloadCompleteReceiver();
        // This path must match the destination set on the request below, because installAPK opens
        // the file by this path.
        mUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/lineway.apk";
        File mFile = new File(mUrl);
        if (mFile.exists()){
            mFile.delete();
        }//删除文件
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
                Uri.parse(apkUrl));
        // Allows the download over both mobile data and Wi-Fi.
        request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_MOBILE
                | android.app.DownloadManager.Request.NETWORK_WIFI);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, "lineway.apk");
        mManager.enqueue(request);
        // Registered after enqueue, on the application context; it stays registered until a
        // completion broadcast arrives.
        mContext.registerReceiver(mReceiver, new IntentFilter(
                android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Called only from the receiver after its first completion broadcast; unregistering the same
     * receiver a second time would throw IllegalArgumentException.
     */
    private void onDestroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long myDwonloadID = intent.getLongExtra(
                        android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Uri mUri = mManager.getUriForDownloadedFile(myDwonloadID);
                installAPK(mUri);
                onDestroy();
            }
        }

        private void installAPK(Uri apk) {
            // 通过Intent安装APK文件
            Intent intents = new Intent();
            intents.setAction("android.intent.action.VIEW");
            // Opens the file at mUrl with the package-archive MIME type; FLAG_ACTIVITY_NEW_TASK is
            // needed because mContext is the application context.
            intents.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intents);

        }
    }

}
