/*
 * Draws a camera viewfinder overlay: a dimmed mask around a centered frame, a white outline,
 * colored marks at the frame's four corners, and optional captions above and below the frame.
 * onSizeChanged stores the view size. onDraw derives the frame from that size on every pass and
 * caches it in the mRect fields. The public getters read those fields, so they return zero until
 * the first draw has run. setAspectRatio only changes how onMeasure sizes the view; the frame is
 * always the full width minus padding by a fixed share of the height.
 */
package com.example.administrator.gst.utils.loadimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.example.administrator.gst.R;
import com.brinetor.app.utils.DensityUtil;

/**
 * 相机View
 */

public class SSFKCameraView extends View {


    /**
     * 遮罩区背景
     */
    private Paint mBgPaint;

    /**
     * 四角线段长度
     */
    private int mDefaultWidth = 20;

    /**
     * 四角线段粗细
     */
    private int mDefaultCuWidth = 2;

    /**
     * White 1dp outline stroked along the frame's edge.
     */
    private Paint mRectPaint;

    /**
     * The frame geometry below is recomputed in onDraw on every pass, in pixels relative to this
     * view.
     */
    private int mRectWidth;

    private int mRectHeight;

    private int mRectLeft;

    private int mRectTop;

    private int mRectRight;

    private int mRectButtom;

    /**
     * Frame height as a share of the view height; 0.4 of a 1920px view gives a 768px frame.
     */
    private float mRectHeightRadio = 0.4f;//高占比

    private Paint mLinePaint;

    /**
     * Horizontal inset of the frame on each side, in dp before conversion.
     */
    private int mPadding = 20;

    /**
     * mWidth and mHeight are set only in onSizeChanged, and onDraw reads them.
     */
    private int mWidth;

    private int mHeight;

    /**
     * A 0 in either ratio field means no ratio, and onMeasure keeps the spec sizes.
     */
    private int mRatioWidth = 0;

    private int mRatioHeight = 0;

    private Paint mTextPaint;

    private String mTopText;
    private String mBottomText;

    /**
     * The text is only stored and shows on the next onDraw, since this setter doesn't call
     * invalidate; setBottomText works the same way.
     */
    public void setTopText(String topText) {
        this.mTopText = topText;
    }

    public void setBottomText(String bottomText) {
        this.mBottomText = bottomText;
    }

    public SSFKCameraView(Context context) {
        this(context, null);
    }

    public SSFKCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSFKCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public int getRectLeft() {
        return mRectLeft;
    }

    public int getRectTop() {
        return mRectTop;
    }

    public int getRectWidth() {
        return mRectWidth;
    }

    public int getRectHeight() {
        return mRectHeight;
    }

    /**
     * The paints are created once here and reused by onDraw, which only changes the text paint's
     * size for each caption.
     */
    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#33000000"));

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1f));


        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        // Corner marks use a stroke mDefaultCuWidth dp thick, heavier than the 1dp outline, so
        // they stand out over its corners.
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), mDefaultCuWidth));
        mLinePaint.setColor(getResources().getColor(R.color.color_e04e3d));


        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getRight() - getLeft();
        mHeight = getBottom() - getTop();
    }

    public void setAspectRatio(int width, int height) {
        // Zero is allowed and switches the ratio off; negative values are rejected before any
        // field changes.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // requestLayout makes onMeasure run again with the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without a ratio, both sizes from the specs are taken as they are, whatever their mode.
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Fits the largest box of the given ratio inside the spec size. Example: a 1080x1920
            // spec with ratio 3:4 gives 1920*3/4 = 1440, which exceeds 1080, so the view measures
            // 1080 x 1080*4/3 = 1440. Integer division truncates.
            if (width < height * mRatioWidth / mRatioHeight) {
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int padding = DensityUtil.dip2px(getContext(), mPadding);

        int defaultWidth = DensityUtil.dip2px(getContext(), 1f);

        int width = DensityUtil.dip2px(getContext(), mDefaultWidth);

        // Example at 3px per dp on a 1080x1920 view: padding is 60, the frame is 960 wide and 768
        // high, left is 60, top is (1920-768)/2 = 576, right is 1020 and bottom is 1344.
        mRectHeight = (int) (mHeight * mRectHeightRadio);
        mRectWidth = mWidth - (2 * padding);
        // This works out to padding, so the frame is centered horizontally.
        mRectLeft = mWidth - mRectWidth - padding;
        mRectTop = (mHeight - mRectHeight) / 2;
        mRectRight = mRectLeft + mRectWidth;
        mRectButtom = mRectTop + mRectHeight;


        //绘制四个背景遮罩区
        canvas.drawRect(0, 0, mWidth, mRectTop, mBgPaint);
        canvas.drawRect(0, mRectButtom, mWidth, mHeight, mBgPaint);
        // The side strips span only from frame top to frame bottom, so the four mask rectangles
        // tile the area outside the frame without overlap and the translucent mask never doubles.
        canvas.drawRect(0, mRectTop, mRectLeft, mRectButtom, mBgPaint);
        canvas.drawRect(mRectRight, mRectTop, mWidth, mRectButtom, mBgPaint);


        //绘制线框
        canvas.drawRect(mRectLeft, mRectTop, mRectRight, mRectButtom, mRectPaint);

        //绘制顶部两角横线
        canvas.drawLine(mRectLeft - defaultWidth, mRectTop, mRectLeft + width, mRectTop, mLinePaint);
        // Each horizontal mark starts 1dp outside the frame corner and runs mDefaultWidth dp
        // inward along the edge; the right-side marks are drawn from right to left.
        canvas.drawLine(mRectRight + defaultWidth, mRectTop, mRectRight - width, mRectTop, mLinePaint);

        canvas.drawLine(mRectLeft - defaultWidth, mRectButtom, mRectLeft + width, mRectButtom, mLinePaint);
        canvas.drawLine(mRectRight + defaultWidth, mRectButtom, mRectRight - width, mRectButtom, mLinePaint);

        //绘制顶部两角竖线
        canvas.drawLine(mRectLeft, mRectTop, mRectLeft, mRectTop + width, mLinePaint);
        // Vertical marks start at the corner and run mDefaultWidth dp down from the top edge; the
        // bottom pair below runs up from the bottom edge.
        canvas.drawLine(mRectRight, mRectTop, mRectRight, mRectTop + width, mLinePaint);

        //绘制底部两角竖线
        canvas.drawLine(mRectLeft, mRectButtom, mRectLeft, mRectButtom - width, mLinePaint);
        canvas.drawLine(mRectRight, mRectButtom, mRectRight, mRectButtom - width, mLinePaint);


        if (!TextUtils.isEmpty(mBottomText)) {
            //绘制底部文字说明
            Rect rect = new Rect();

            // The bottom caption uses 10dp and the top caption 14dp; the size is set before each
            // measurement because both captions share one paint.
            mTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 10));
            mTextPaint.getTextBounds(mBottomText, 0, mBottomText.length(), rect);
            //确定文字基准线
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            // The baseline sits one full line height (font metrics bottom minus top) below the
            // frame, placing the caption under the frame's bottom edge.
            int baseLine = mRectButtom + (fontMetricsInt.bottom - fontMetricsInt.top);
            // x is the view center minus half the measured text width, which centers the caption.
            canvas.drawText(mBottomText, mWidth / 2 - rect.width() / 2, baseLine, mTextPaint);
        }


        if (!TextUtils.isEmpty(mTopText)) {
            Rect rect = new Rect();
            mTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 14));
            mTextPaint.getTextBounds(mTopText, 0, mTopText.length(), rect);
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            // This equals mRectTop minus one full line height, so the caption's baseline is one
            // line above the frame's top edge.
            int baseLine = mRectTop - fontMetricsInt.bottom + fontMetricsInt.top;
            canvas.drawText(mTopText, mWidth / 2 - rect.width() / 2, baseLine, mTextPaint);
        }
    }

}
