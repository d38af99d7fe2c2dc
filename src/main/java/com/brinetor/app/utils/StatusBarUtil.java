/*
 * Changes how an Activity's status bar looks: a solid color darkened by a black overlay, dark
 * icons, or a see-through bar with content drawn beneath it. setColor and setTransparent undo each
 * other on KitKat. setColor shows the tagged overlay view and pads the content root, and
 * setTransparent hides that view and removes the padding. All methods can be called repeatedly.
 */
package com.brinetor.app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具类：设置状态栏颜色、浅色模式（黑色文字）和透明状态栏。
 * API 21 以上直接设置 Window 的状态栏颜色；API 19/20 使用半透明状态栏并在 DecorView 上叠加一个同高的色块。
 */
public class StatusBarUtil {

    /** KitKat 上叠加在状态栏位置的色块的 tag */
    private static final String TAG_FAKE_STATUS_BAR = "StatusBarUtil.fakeStatusBar";

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的 Activity
     * @param color    状态栏颜色
     * @param alpha    叠加在颜色上的黑色透明度，0 ~ 255，0 为原色
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // The color is darkened once, up front, so both API branches apply the same final value.
        int statusColor = calculateStatusColor(color, alpha);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window draws a status bar color only when it draws system bar backgrounds and
            // the bar is not translucent, hence the two flag changes before setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View fakeStatusBar = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR);
            // Looking the view up by tag lets repeat calls reuse the overlay and only change its
            // color, instead of adding views on top of each other.
            if (fakeStatusBar == null) {
                fakeStatusBar = new View(activity);
                fakeStatusBar.setTag(TAG_FAKE_STATUS_BAR);
                decorView.addView(fakeStatusBar, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
            }
            // Made visible again because setTransparent may have hidden it earlier.
            fakeStatusBar.setVisibility(View.VISIBLE);
            fakeStatusBar.setBackgroundColor(statusColor);
            // 半透明状态栏下内容会顶到最上面，内容根布局留出状态栏的高度
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // All four sides are set, so any other padding the content root had is replaced.
            content.setPadding(0, getStatusBarHeight(activity), 0, 0);
        }
    }

    /**
     * 浅色模式：状态栏文字和图标变为黑色（API 23 以上有效）
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing into the current flags keeps flags set earlier, such as the layout flags from
            // setTransparent.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 透明状态栏：内容延伸到状态栏下面，之前设置的浅色模式保持不变
     */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets fixed when bars show or hide.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On KitKat the translucent flag alone lets content reach the top, so the overlay and
            // padding added by setColor are taken away.
            hideFakeStatusBar(activity);
        }
    }

    /**
     * Only undoes what setColor added, and does nothing if setColor never created the overlay.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void hideFakeStatusBar(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBar = decorView.findViewWithTag(TAG_FAKE_STATUS_BAR);
        if (fakeStatusBar != null) {
            fakeStatusBar.setVisibility(View.GONE);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 在颜色上叠加 alpha 透明度的黑色，例如 alpha 为 0 时返回原色，255 时为黑色
     */
    private static int calculateStatusColor(int color, int alpha) {
        // a is the share of each channel that is kept. Alpha 51 gives a = 0.8, so 0xFF2196F3
        // becomes red 26, green 120, blue 194, which is 0xFF1A78C2; adding 0.5 rounds each channel
        // to the nearest value.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The input color's own alpha is dropped, so the result is always fully opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * 获取状态栏高度（像素），取系统的 status_bar_height 资源
     */
    private static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // Looked up by name in the framework package. Id 0 means there is no such resource, and
        // then the height is 0, so the overlay and the padding get no height.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
