/*
 * Places its children left to right and starts a new row when the next child would pass the right
 * edge, with an optional cap on the number of rows. onMeasure measures each child at its own size
 * and computes the height from the row count times the current child's height, so children are
 * expected to share one height. onLayout repeats the same walk to position the children and
 * removes any that fall beyond the row cap. The padding setters only store values, which take
 * effect in the next measure and layout pass.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类的功能描述：自动换行，并可以复用
 */
public class WordWrapView extends ViewGroup {

    /**
     * Pixel gaps: SIDE_MARGIN is where x starts on the first row, and TEXT_MARGIN is added after
     * every child.
     */
    private static final int SIDE_MARGIN = 30;//px单位
    private static final int TEXT_MARGIN = 30;//px单位
    private static final int PADDING_HOR = 6;
    private static final int PADDING_VERTICAL = 6;
    /**
     * With -1, the test rows - mMaxRows == 1 would need rows equal to 0, and rows starts at 1, so
     * no row limit applies.
     */
    private int mMaxRows = -1;//最大行数量，默认为无限制
    private int mPaddingTop=TEXT_MARGIN;
    private int mPaddingBottom=TEXT_MARGIN;
    private int mContentPadding=TEXT_MARGIN;

    public WordWrapView(Context context) {
        super(context);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置自定义顶部间距
     * @param paddingTop
     */
    public void setCoustomPadding(int paddingTop){
        setCoustomPadding(paddingTop,TEXT_MARGIN);
    }

    public void setCoustomPadding(int paddingTop,int paddingBottom){
        setCoustomPadding(paddingTop,paddingBottom,TEXT_MARGIN);
    }

    public void setCoustomPadding(int paddingTop,int paddingBottom,int contentPadding){
        mPaddingTop=paddingTop;
        mPaddingBottom=paddingBottom;
        mContentPadding=contentPadding;
    }

    public void setContentPadding(int contentPadding){
        mContentPadding=contentPadding;
    }

    public void setMaxRows(int maxRows) {
        mMaxRows = maxRows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x tracks the right edge reached so far, including the gap after each child.
        int parentLeft = SIDE_MARGIN, parentRight = r - l;
        int childCount = getChildCount(), curChildIndex = 0;

        int rows = 1, x = parentLeft;
        for(; curChildIndex < childCount; ++curChildIndex) {
            View child = getChildAt(curChildIndex);
            int childw = child.getMeasuredWidth(), childh = child.getMeasuredHeight();

            x += childw+TEXT_MARGIN;//加上child间隔距离
            if(x > parentRight) {//换行
                rows++;//计算增加的行高
                // Layout stops once rows passes mMaxRows. curChildIndex then points at the first
                // child that was not placed.
                if(rows - mMaxRows == 1){
                    break;
                }
                // Wrapped rows count x from 0 rather than from SIDE_MARGIN.
                x = childw+TEXT_MARGIN; //+TEXT_MARGIN为child间隔
            }
            // This is the bottom of the current row, based on this child's height. With childh 40,
            // mContentPadding 30 and mPaddingTop 30, row 2 ends at 140 and starts at 100.
            int nextRow=rows * childh + (rows - 1) * (mContentPadding) + mPaddingTop;
            // 第一行整体左移一个间隔
            if(rows==1){
                // On the first row x already includes SIDE_MARGIN, so the child is shifted back by
                // one gap. For a child 100 wide, x is 160 and it spans 30 to 130, the same span it
                // would get at the start of a later row.
                child.layout(x - childw-TEXT_MARGIN, nextRow - childh, x - TEXT_MARGIN, nextRow);
            }else{
                child.layout(x - childw, nextRow - childh, x, nextRow);
            }

        }
        // 超出最大行数的child被移除
        if(curChildIndex < childCount) {
            // The extra children are removed from the view for good, not just hidden.
            this.removeViews(curChildIndex, childCount - curChildIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentw = sizeWidth, parentl = SIDE_MARGIN, parentr = parentw;
        int height = 0;
        int childCount = getChildCount();

        int rows = 1, x = parentl;
        for(int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            // Passing UNSPECIFIED as the whole spec gives a size of 0 in unspecified mode, so each
            // child takes its own desired size.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            int childw = child.getMeasuredWidth(), childh = child.getMeasuredHeight();

            x += childw+TEXT_MARGIN;//+TEXT_MARGIN为child间隔
            if(x > parentr) {
                rows++;
                if(rows - mMaxRows == 1){
                    // At the row cap, the height covers exactly mMaxRows rows of this child's
                    // height.
                    height = mMaxRows*childh + (mMaxRows-1)*mContentPadding;
                    break;
                }
                x = childw+TEXT_MARGIN;
            }
            height = rows * childh + (rows - 1) * (mContentPadding);
        }
        // Padding is added once after the loop; with no children the height is just the top plus
        // bottom padding.
        height+=mPaddingBottom+mPaddingTop;
        setMeasuredDimension(sizeWidth, height);
    }
}
