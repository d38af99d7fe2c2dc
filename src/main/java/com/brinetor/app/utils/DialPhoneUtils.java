/*
 * Starts a phone call straight from an Activity with ACTION_CALL, checking the CALL_PHONE runtime
 * permission first on systems that grant it at run time.
 */
package com.brinetor.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 拨打电话工具
 */
public class DialPhoneUtils {

    /**
     * 直接拨打电话（Intent.ACTION_CALL）。API 23 以上没有 CALL_PHONE 权限时先申请权限并返回，
     * 结果带着 requestCode 回到 activity 的 onRequestPermissionsResult，由调用方在授权后再次调用本方法。
     *
     * @param activity    发起拨号的 Activity
     * @param requestCode 申请权限的请求码
     * @param phone       电话号码
     */
    public static void callPhone(Activity activity, int requestCode, String phone) {
        // Below API 23 the permission is granted at install time, so the check is skipped and the
        // call starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            return;
        }
        // The number string is appended to the tel: scheme as given and parsed into the call URI.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
