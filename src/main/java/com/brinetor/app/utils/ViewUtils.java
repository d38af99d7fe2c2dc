/*
 * Resizes a view in pixels by editing its current layout params in place and assigning them back
 * with setLayoutParams.
 */
package com.brinetor.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 控件尺寸工具
 */
public class ViewUtils {

    /**
     * 修改控件已有 LayoutParams 的宽高（像素），父布局类型不限
     */
    public static void setLayoutParams(View view, int width, int height) {
        // getLayoutParams is null for a view that has no parent and was never given params; this
        // line then throws NullPointerException.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * 修改父布局为 RelativeLayout 的控件宽高（像素），保留原有的相对位置规则
     */
    public static void setReLayoutParams(View view, int width, int height) {
        // The cast throws ClassCastException unless the params are RelativeLayout.LayoutParams, as
        // they are under a RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
