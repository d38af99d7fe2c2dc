/*
 * Converts dp values to pixels using the density from the display metrics of the given context's
 * resources.
 */
package com.brinetor.app.utils;

import android.content.Context;

/**
 * 屏幕密度换算工具
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入；例如 density 为 3 时 13dp 得 39px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
