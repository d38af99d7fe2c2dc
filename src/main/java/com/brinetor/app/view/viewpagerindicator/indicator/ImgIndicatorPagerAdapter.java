/*
 * Adds a sort-direction marker to the last tab and flips it when that tab is tapped again.
 * getViewForTab builds the plain tab through the parent class and, for the last position only,
 * attaches a SortDrawable to the right of the text. onTabReselected flips mStatusHigh, redraws the
 * tab and reports the new value. SortDrawable is an inner class that reads mStatusHigh and the
 * tab's text color on every draw, so it keeps no direction of its own.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetor.app.base.BaseView;

import java.util.List;

/**
 * 带排序图标的适配器：与 IndicatorPagerAdapter 相同，最后一个Tab（价格）文字右边有上/下箭头。
 * 在最后一个Tab已选中时再点它，排序方向在升序/降序之间切换，并通过 Callback.getStatus 通知，
 * 第一次切换为降序（statusHigh = true）。
 */
public class ImgIndicatorPagerAdapter extends IndicatorPagerAdapter {
    /**
     * Optional; with no callback the arrows still flip but nobody is told.
     */
    private Callback mCallback;
    /** true：价格从高到低（下箭头亮），false：价格从低到高（上箭头亮） */
    private boolean mStatusHigh;

    public interface Callback {
        void getStatus(boolean statusHigh);
    }

    public ImgIndicatorPagerAdapter(Context context, String[] titles, List<BaseView> pages) {
        super(context, titles, pages);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    View getViewForTab(int position, ViewGroup container) {
        // The parent always builds a TextView, which is why the cast below holds.
        View tab = super.getViewForTab(position, container);
        if (position == getCount() - 1) {
            TextView textView = (TextView) tab;
            SortDrawable drawable = new SortDrawable(textView);
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // first: 7x12 dp, e.g. 14x24 px at density 2.
            drawable.setBounds(0, 0, dip2px(7), dip2px(12));
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(dip2px(3));
        }
        return tab;
    }

    @Override
    void onTabReselected(View tab, int position) {
        // Reselecting any other tab is ignored, so only the price tab toggles the sort.
        if (position != getCount() - 1) {
            return;
        }
        mStatusHigh = !mStatusHigh;
        // The drawable reads mStatusHigh only inside draw, so without this the arrows would keep
        // the old direction until some other redraw.
        tab.invalidate();
        if (mCallback != null) {
            mCallback.getStatus(mStatusHigh);
        }
    }

    /**
     * 上下两个三角形，当前排序方向的三角形用Tab文字颜色，另一个用半透明的文字颜色
     */
    private class SortDrawable extends Drawable {
        private final TextView mTab;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        SortDrawable(TextView tab) {
            mTab = tab;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // Reading the color at draw time lets the arrows follow the selected or unselected
            // color that OnTransitionTextListener puts on the tab.
            int color = mTab.getCurrentTextColor();
            // Keeps the RGB bytes and replaces only the alpha byte, e.g. 0xFF333333 becomes
            // 0x4D333333.
            int dimColor = (color & 0x00FFFFFF) | 0x4D000000;
            // Half the space between the two triangles. With 24 px bounds: centerY 12, gap 2, the
            // upper triangle ends at 10 and the lower starts at 14.
            float gap = bounds.height() / 12f;
            float centerY = bounds.exactCenterY();
            // 上箭头
            mPath.reset();
            mPath.moveTo(bounds.exactCenterX(), bounds.top);
            mPath.lineTo(bounds.right, centerY - gap);
            mPath.lineTo(bounds.left, centerY - gap);
            mPath.close();
            mPaint.setColor(mStatusHigh ? dimColor : color);
            canvas.drawPath(mPath, mPaint);
            // 下箭头
            mPath.reset();
            mPath.moveTo(bounds.left, centerY + gap);
            mPath.lineTo(bounds.right, centerY + gap);
            mPath.lineTo(bounds.exactCenterX(), bounds.bottom);
            mPath.close();
            mPaint.setColor(mStatusHigh ? color : dimColor);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Part of the bounds stays uncovered and the dim triangle is partly transparent, so
            // the result is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
