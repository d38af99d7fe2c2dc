/*
 * Checks runtime permissions against the application context and reports whether any permission in
 * a given set is denied.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测工具类
 */
public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // The application context is kept rather than the caller's, so the checker holds no
        // reference to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 判断权限集合中是否有未授予的权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
