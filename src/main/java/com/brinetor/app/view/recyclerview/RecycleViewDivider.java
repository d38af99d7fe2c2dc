/*
 * Adds a fixed-thickness divider after every RecyclerView item. getItemOffsets reserves the gap
 * below each item for vertical lists, or to its right for any other orientation value, and onDraw
 * fills exactly that gap with the paint. The two methods must agree on side and size, because a
 * rectangle drawn outside the reserved space would overlap the neighbouring item.
 */
package com.brinetor.app.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：在每个条目后面画一条指定粗细和颜色的线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Created once in the constructor and reused for every rectangle, as an anti-aliased fill in
     * the divider colour.
     */
    private Paint mPaint;
    /** 分割线粗细，像素 */
    private int mDividerHeight;
    /** LinearLayoutManager.VERTICAL 或 HORIZONTAL */
    private int mOrientation;

    /**
     * @param context       上下文
     * @param orientation   列表方向，LinearLayoutManager.VERTICAL 时画横线，HORIZONTAL 时画竖线
     * @param dividerHeight 分割线粗细（像素）
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Any orientation other than VERTICAL, including an invalid value, takes the horizontal
        // branch; for example, thickness 2 on a vertical list leaves 2 px under each item.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /** 纵向列表：条目下方画横线 */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The line spans the parent's content width between its paddings, whatever the child's own
        // width is.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        // Only attached children are visited, and the last visible item gets a line as well.
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin, in the gap reserved by getItemOffsets; for
            // example, child bottom 100, margin 4 and thickness 2 give a rectangle from 104 to
            // 106.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDividerHeight;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }

    /** 横向列表：条目右侧画竖线 */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of drawHorizontal: the line starts after the right margin and spans the
            // parent's content height.
            int left = child.getRight() + params.rightMargin;
            int right = left + mDividerHeight;
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
