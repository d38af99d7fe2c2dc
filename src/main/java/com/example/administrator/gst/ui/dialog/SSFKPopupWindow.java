/*
 * Overrides only the one-argument showAsDropDown; the other show methods go straight to
 * PopupWindow.
 */
package com.example.administrator.gst.ui.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow：修正 Android 7.0 及以上高度为 MATCH_PARENT 时 showAsDropDown 盖住整个屏幕、
 * 不显示在锚点下方的问题——显示前把高度改为锚点底部到屏幕底部的距离。
 */
public class SSFKPopupWindow extends PopupWindow {

    public SSFKPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a display 1920px tall and an anchor whose visible bottom is at 300 give a
            // popup 1620px tall. The new height replaces MATCH_PARENT, so later calls skip this
            // branch and keep that pixel value.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
