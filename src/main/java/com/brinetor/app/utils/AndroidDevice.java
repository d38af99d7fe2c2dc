/*
 * Static helpers that read device and app facts from Android system services, such as telephony
 * identifiers, storage sizes, screen size, network state and the app's version, plus helpers for
 * the soft keyboard, clipboard, direct calls and broadcast or telephony listeners. Each method
 * fetches the service it needs from the passed Context on every call. Only the version code and
 * name are cached, in static fields, after the first lookup. The keyboard helpers that cast the
 * Context need an Activity. Broadcast receivers registered here must be unregistered by the
 * caller, while telephony listeners are stopped through unListenChanged.
 */
package com.brinetor.app.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;

public final class AndroidDevice {
    /**
     * Both constants are read from Build once, when the class loads, and never change afterwards.
     */
    public final static String PLATVERSION = Build.VERSION.RELEASE; // 平台版本
    public final static String UID = Build.MODEL; // 电话机型
    /**
     * Cache for getVersionCode: 0 means not looked up yet, and 1 is stored when the lookup fails.
     */
    private static int mVersonCode;
    /**
     * Cache for getVersionName: null or empty means not looked up yet, and "1.x.x" is stored when
     * the lookup fails.
     */
    private static String mVersonName;

    /**
     * SDK版本
     */
    public final static String getSDKVer() {
        // Returns the API level as a string, not as an int, so callers must parse it before
        // comparing numerically.
        return Build.VERSION.SDK;
    }

    /**
     * SD卡是否可用
     *
     * @return true or false
     */
    public static boolean isSDCardAvaiable() {
        // Only the writable mounted state counts, so a read-only card returns false here although
        // getExternalStoragePath still returns its path.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 复制文本到剪切板
     *
     * @param value value
     */
    public static void copyText(Context context, String value) {
        // Uses the older android.text.ClipboardManager, which stores the value as plain text and
        // replaces whatever was on the clipboard.
        ClipboardManager clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(value);
    }

    /**
     * 获取IMSI
     */
    public final static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // May return null when no subscriber id is available, unlike getIMEI and getSimSerialNum,
        // which turn null into an empty string.
        return tm.getSubscriberId();
    }

    /**
     * 获取IMEI
     */
    public final static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String buf = tm.getDeviceId();
        // Null becomes an empty string so callers can compare or concatenate the result without a
        // null check.
        return buf == null ? "" : buf;
    }

    /**
     * 获取序列号
     */
    public final static String getSimSerialNum(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String buf = tm.getSimSerialNumber();
        return buf == null ? "" : buf;
    }

    /**
     * 显示键盘
     *
     * @param mContext mContext
     */
    public static void showSoftkeyboard(final EditText etID,
                                        final Context mContext) {
        // Posting queues the work on the view's UI thread to run after the current pass, so focus
        // and the keyboard request reach a view that is ready.
        etID.post(new Runnable() {
            @Override
            public void run() {
                etID.requestFocus(etID.getText().length());
                InputMethodManager inputManager = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the current keyboard state, so if the keyboard is already
                // showing this call can hide it instead of showing it.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftkeyboard(Context context) {
        // The cast throws ClassCastException for a non-Activity Context, and when no view has
        // focus nothing is hidden.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘是否处于显示状态
     */
    public static boolean isShowSoftKeyboard(Context context) {
        // Masks softInputMode down to its state bits and compares them with STATE_VISIBLE, so the
        // result reflects the window's declared soft input state in its layout attributes.
        if ((((Activity) context).getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pixel width and height pair returned by getMetrics, set once in the constructor and read
     * only through the getters.
     */
    public static class ScreenMetrics {
        private int mMetricsX;
        private int mMetricsY;

        public ScreenMetrics(int x, int y) {
            mMetricsX = x;
            mMetricsY = y;
        }

        public int getMetricsX() {
            return mMetricsX;
        }

        public int getMetricsY() {
            return mMetricsY;
        }
    }

    /**
     * 获取屏幕分辩率
     *
     * @return IntScreenmetrics
     */
    public final static ScreenMetrics getMetrics(Context context) {
        // The display writes its current size into this fresh DisplayMetrics in place, through the
        // window service.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        // Pixel size is already in physical pixels, so on a 1080 px wide screen this returns 1080.
        int metricsX = metrics.widthPixels;
        int metricsY = metrics.heightPixels;

        return new ScreenMetrics(metricsX, metricsY);
    }

    /**
     * 获取内存可用大小
     *
     * @return IntMemory
     */
    public final static long getMemoryAvailable(Context context) {
        // Measures the data partition, so the result is the free bytes of the internal data storage.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // 获取Block的SIZE.
        long blocSize = statFs.getBlockSize();
        // 可使用的Block的数量
        long availaBlock = statFs.getAvailableBlocks();
        // 可以使用的内部存储空间
        return availaBlock * blocSize;
    }

    /**
     * 返回内存总容量
     */
    public final static long getMemoryTotalSize(Context context) {
        // Reads the same data partition as getMemoryAvailable. Both factors are long, so the
        // product does not overflow int: 4096-byte blocks times 1,000,000 blocks gives
        // 4,096,000,000 bytes.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // 获取Block的SIZE.
        long blocSize = statFs.getBlockSize();
        // 获取所有Block的数。
        long totalBlocks = statFs.getBlockCount();
        // 内部存储空间。
        return blocSize * totalBlocks;
    }


    /**
     * 返回SD卡总容量
     */
    public final static long getSDCardTotalSize() {
        // Returns 0 instead of failing when the storage is not mounted, but a read-only mount
        // still reports its full size.
        String path = getExternalStoragePath();

        if (path == null) {
            return 0;
        }

        StatFs statFs = new StatFs(path);
        // 获取Block的SIZE.
        long blocSize = statFs.getBlockSize();
        // 获取所有Block的数。
        long totalBlocks = statFs.getBlockCount();
        // SD卡总空间
        return blocSize * totalBlocks;
    }

    /**
     * 获取SDCard可用大小
     */
    public final static long getSDCardAvailableSize() {
        // As in getSDCardTotalSize, an unmounted card gives 0, so 0 cannot tell an empty card from
        // a missing one.
        String path = getExternalStoragePath();

        if (path == null) {
            return 0;
        }

        // Free bytes are the available blocks times the block size. Available blocks leave out
        // blocks reserved by the file system, so this can be lower than the raw free space.
        StatFs statFs = new StatFs(path);
        // 获取Block的SIZE.
        long blocSize = statFs.getBlockSize();
        // 可使用的Block的数量
        long availaBlock = statFs.getAvailableBlocks();
        // SD卡可用空间
        return availaBlock * blocSize;
    }

    /**
     * 获取外部存储器路径，未挂载时返回null
     */
    public final static String getExternalStoragePath() {
        // Both mounted and read-only-mounted states give a path, so a caller that needs to write
        // can use isSDCardAvaiable, which accepts only the writable state.
        String state = Environment.getExternalStorageState();
        // 判断SDCard是否已挂载
        boolean sdCardExist = Environment.MEDIA_MOUNTED
                .equals(state);
        // 判断SDCard是否以只读方式挂载
        boolean sdCardExter = Environment.MEDIA_MOUNTED_READ_ONLY
                .equals(state);

        // 条件成立
        if (sdCardExist || sdCardExter) {
            File sdDir = Environment.getExternalStorageDirectory();
            return sdDir.getPath();
        }

        // Any other state, such as removed or unmounted, gives null, which both SD card size
        // helpers turn into 0.
        return null;
    }

    /**
     * 获取指定类型的网络状态
     */
    public final static NetworkInfo getActiveNetStateInfo(Context context,
                                                          int netType) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        // netType is a ConnectivityManager TYPE_ constant, and the result is null when the device
        // has no network of that type.
        return manager.getNetworkInfo(netType);
    }
    /**
     * 检查网络连接
     */
    public static boolean isNetworkAvailable(Context context){
        // A null context or a missing service counts as offline instead of throwing.
        if (context == null) return false;

        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr == null) return false;

        NetworkInfo ni[] = conMgr.getAllNetworkInfo();
        if(ni != null){
            for(int i=0;i<ni.length;i++){
                // Returns on the first network in the CONNECTED state. A network that is only
                // CONNECTING does not count.
                if(ni[i].getState() == NetworkInfo.State.CONNECTED){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 监听电话打开状态
     */
    public final static void listenCallStateChanged(Context context,
                                                    PhoneStateListener phoneStateListener) {
        ((TelephonyManager) context
                .getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 监听基站位置变化
     */
    public final static void listenLocationChanged(Context context,
                                                   PhoneStateListener phoneStateListener) {
        ((TelephonyManager) context
                .getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener,
                        PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    /**
     * 取消监听
     */
    public final static void unListenChanged(Context context,
                                             PhoneStateListener phoneStateListener) {
        ((TelephonyManager) context
                .getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .listen(phoneStateListener,
                        PhoneStateListener.LISTEN_NONE);
    }

    /**
     * 监听电池状态
     */
    public final static void registBatteryChanged(Context context, BroadcastReceiver receiver) {
        // ACTION_BATTERY_CHANGED is sticky, so the receiver also gets the last battery intent
        // right after registering.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    /**
     * 监听屏幕状态
     *
     * @param context  context
     * @param receiver receiver
     */
    public final static void registScreenChanged(Context context, BroadcastReceiver receiver) {
        // The same receiver is registered twice, once per filter, so it gets both screen-off and
        // screen-on intents. One unregisterReceiver call removes both registrations.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, filter);
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter2);
    }

    /**
     * 直接拨打电话
     *
     * @param phoneNumber 电话号码
     */
    public static void startPhotoCall(Context context, String phoneNumber) {
        // A null or empty number returns without starting anything.
        if (Utils.isNull(phoneNumber)) {
            return;
        }
        // Dashes are stripped before dialing, so "123-4567" becomes "1234567".
        if (phoneNumber.contains("-")) {
            phoneNumber = phoneNumber.replace("-", "");
        }
        Intent intent = new Intent();
        // ACTION_CALL starts the call at once with no confirmation screen and needs the CALL_PHONE
        // permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }


    /**
     * 版本号
     */
    public static int getVersionCode(Context context) {
        try {
            // The package manager is asked only while the cache is still 0. After that, the cached
            // field answers.
            if (mVersonCode == 0) {
                mVersonCode = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionCode;
            }
        } catch (Exception e) {
            AppLog.e(e.getMessage());
            // Storing 1 makes the cache non-zero, so after a failure every later call returns 1
            // without trying again.
            mVersonCode = 1;
        }
        return mVersonCode;
    }

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) {
        try {
            // The lookup runs only while the cached name is null or empty.
            if (TextUtils.isEmpty(mVersonName)) {
                mVersonName = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
            AppLog.e(e.getMessage());
            // The fallback string is cached as well, so later calls return it without retrying the
            // lookup.
            mVersonName = "1.x.x";
        }
        return mVersonName;
    }
}
