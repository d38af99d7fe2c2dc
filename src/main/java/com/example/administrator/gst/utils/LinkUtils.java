/*
 * Builds and starts intents for the login screen and for this app's page in the system settings.
 * The settings variants share getAppDetailSettingIntent, so activity and fragment callers open the
 * same page.
 */
package com.example.administrator.gst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.example.administrator.gst.ui.activity.LoginActivity;

/**
 * 页面跳转工具类：登录页、应用设置页
 */
public class LinkUtils {

    /**
     * 跳转到登录页面
     */
    public static void startToLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // 非Activity的context需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 本应用的系统设置详情页（权限设置）
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI, package: followed by this app's package name, tells the settings screen
        // which app's details to open.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /**
     * 打开应用设置页，返回时回调 onActivityResult(requestCode)
     */
    public static void startAppSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(getAppDetailSettingIntent(activity), requestCode);
    }

    public static void startAppSettings(Fragment fragment, int requestCode) {
        // The fragment must be attached, because getActivity supplies the context. The result goes
        // to the fragment's own onActivityResult.
        fragment.startActivityForResult(getAppDetailSettingIntent(fragment.getActivity()), requestCode);
    }
}
