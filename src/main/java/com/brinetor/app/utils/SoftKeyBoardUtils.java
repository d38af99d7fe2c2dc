/*
 * Closes the on-screen keyboard of an Activity by asking the input method manager to hide input
 * for a window token taken from that Activity.
 */
package com.brinetor.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftKeyBoardUtils {

    /**
     * 隐藏软键盘。context 须为 Activity：取当前获得焦点的控件（没有则取 DecorView）的窗口 token 关闭输入法
     */
    public static void hideSoftkeyboard(Context context) {
        // A context that is not an Activity throws ClassCastException at this cast.
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view belongs to the same window, so its token still works when no view has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
