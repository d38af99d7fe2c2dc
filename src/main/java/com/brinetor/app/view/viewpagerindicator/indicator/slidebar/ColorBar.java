/*
 * Holds one paint and one height, and draws them as a filled rectangle whose edges
 * ScrollIndicatorView works out from the tab positions.
 */
package com.brinetor.app.view.viewpagerindicator.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 纯色下划线滑块：ScrollIndicatorView 在选中的Tab底部画一条给定颜色、给定高度(px)的横条。
 */
public class ColorBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels as given, with no density conversion.
     */
    private final int mHeight;

    public ColorBar(Context context, int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    /**
     * 在 left..right 之间画到 bottom 为止，高度为构造时给的高度
     */
    public void draw(Canvas canvas, float left, float right, int bottom) {
        // The bar grows upward from bottom. Example: bottom 96 and height 4 fill rows 92 to 96.
        canvas.drawRect(left, bottom - mHeight, right, bottom, mPaint);
    }
}
