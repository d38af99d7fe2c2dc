/*
 * Draws a camera framing overlay: a translucent shade around a centred rectangle whose height is
 * 40% of the view and whose sides sit a fixed dp inset from the edges, plus a thin white outline,
 * short coloured corner marks and optional captions above and below. onMeasure shrinks the view to
 * a stored width-to-height ratio, while onDraw recomputes the frame from the laid-out size on each
 * pass and exposes it through the rect getters. The ratio and the drawn size share mWidth and
 * mHeight, so setAspectRatio, onSizeChanged and onDraw each overwrite what the others stored.
 */
package com.example.administrator.gst.utils.camera2;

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

public class SSFKCameraView extends View {

    /**
     * These three sizes are in dp, and init and onDraw convert them to pixels with DensityUtil
     * before use.
     */
    private int mDefaultWidth = 20;//默认角的宽度
    private int mDefaultCuWidth = 2;//边角线的粗细
    private int mPadding = 20;//边框距离左边的宽度

    private int mWidth;
    private int mHeight;

    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mBgPaint;
    private Paint mRectPaint;

    /**
     * Fraction of the view height taken by the frame, so a 1920 px tall view gives a 768 px frame.
     */
    private float mRectHeightRadio = 0.4f;

    /**
     * Frame geometry in pixels is written only by onDraw, so the getters return zero until the
     * first draw.
     */
    private int mRectWidth;
    private int mRectHeight;
    private int mRectLeft;
    private int mRectRight;
    private int mRectTop;
    private int mRectButtom;
    /**
     * A null or empty caption is skipped. The setters do not invalidate, so a change appears on
     * the next draw.
     */
    private String mTopText;
    private String mBottomText;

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
     * Builds the paints once so that onDraw allocates none. Text size is set later in onDraw
     * because the two captions use different sizes.
     */
    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#33000000"));

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 1));

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), mDefaultCuWidth));
        mLinePaint.setColor(getResources().getColor(R.color.color_e04e3d));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置画笔的锯齿效果
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the laid-out size, which replaces any ratio from setAspectRatio, so the next
        // onMeasure uses the current size as its ratio.
        mWidth = getRight() - getLeft();
        mHeight = getBottom() - getTop();
    }

    /**
     * Stores the ratio in the same fields that onDraw uses as the view size; onDraw reloads
     * them from the laid-out size before computing the frame.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }

        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    // 按记录的宽高比缩放测量尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Zero in either field means there is no ratio, and this check also keeps the divisions
        // below from dividing by zero.
        if (0 == mWidth || 0 == mHeight) {
            //直接使用父View给出的宽高
            setMeasuredDimension(width, height);
        } else {
            // Picks the largest size with the stored ratio that fits both limits. For 1080x1920
            // and a 3:4 ratio, 1920*3/4 = 1440 is more than 1080, so the result is 1080x1440.
            if (width < height * mWidth / mHeight) {
                setMeasuredDimension(width, width * mHeight / mWidth);
            } else {
                setMeasuredDimension(height * mWidth / mHeight, height);
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reloads the drawn size, which replaces any stored ratio.
        mWidth = getWidth();
        mHeight = getHeight();

        int paddingPx = DensityUtil.dip2px(getContext(), mPadding);//距离左边20dp
        // These locals shadow the fields. The outline overshoot is a fixed 1 dp, and the corner
        // length is converted from the field read through this.
        int mDefaultCuWidth = DensityUtil.dip2px(getContext(), 1);//矩形边框的粗细1dp
        int mDefaultWidth = DensityUtil.dip2px(getContext(), this.mDefaultWidth);//边角的长度20dp

        // Example at density 3 on 1080x1920: padding is 60, the frame is 960x768, left is 60, top
        // is (1920-768)/2 = 576, right is 1020 and bottom is 1344.
        mRectHeight = (int) (mHeight * mRectHeightRadio);
        mRectWidth = mWidth - 2 * paddingPx;
        mRectLeft = mWidth - mRectWidth - paddingPx;
        mRectTop = (mHeight - mRectHeight) / 2;
        mRectRight = mRectLeft + mRectWidth;
        mRectButtom = mRectTop + mRectHeight;

        //非框内阴影
        canvas.drawRect(0, 0, mWidth, mRectTop, mBgPaint);
        // The four bands cover everything outside the frame without overlapping, so the shade has
        // an even alpha.
        canvas.drawRect(0, mRectButtom, mWidth, mHeight, mBgPaint);
        canvas.drawRect(0, mRectTop, mRectLeft, mRectButtom, mBgPaint);
        canvas.drawRect(mRectRight, mRectTop, mWidth, mRectButtom, mBgPaint);

        //外框
        canvas.drawRect(mRectLeft, mRectTop, mRectRight,
                mRectButtom, mRectPaint);

        //四个角
        canvas.drawLine(mRectLeft - mDefaultCuWidth, mRectTop,
                mRectLeft + mDefaultWidth, mRectTop, mLinePaint);
        // Horizontal marks start 1 dp outside each corner and run the corner length inward. The
        // vertical marks below start at the corner itself.
        canvas.drawLine(mRectRight + mDefaultCuWidth, mRectTop,
                mRectRight - mDefaultWidth, mRectTop, mLinePaint);

        canvas.drawLine(mRectLeft - mDefaultCuWidth, mRectButtom,
                mRectLeft + mDefaultWidth, mRectButtom, mLinePaint);
        canvas.drawLine(mRectRight + mDefaultCuWidth, mRectButtom,
                mRectRight - mDefaultWidth, mRectButtom, mLinePaint);

        canvas.drawLine(mRectLeft, mRectTop, mRectLeft, mRectTop + mDefaultWidth, mLinePaint);
        canvas.drawLine(mRectRight, mRectTop, mRectRight, mRectTop + mDefaultWidth, mLinePaint);

        canvas.drawLine(mRectLeft, mRectButtom, mRectLeft, mRectButtom - mDefaultWidth, mLinePaint);
        canvas.drawLine(mRectRight, mRectButtom, mRectRight, mRectButtom - mDefaultWidth, mLinePaint);

        if (!TextUtils.isEmpty(mBottomText)) {
            Rect bounds = new Rect();
            // The caption is 10 dp text. Its baseline sits one line height (bottom minus the
            // negative top) below the frame. With left alignment, it is centred by starting half
            // its measured width left of the middle.
            mTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 10));
            mTextPaint.getTextBounds(mBottomText, 0, mBottomText.length(), bounds);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            int baseline = mRectButtom + fontMetrics.bottom - fontMetrics.top;
            canvas.drawText(mBottomText, mWidth / 2 - bounds.width() / 2, baseline, mTextPaint);
        }

        if (!TextUtils.isEmpty(mTopText)) {

            Rect bounds = new Rect();
            mTextPaint.setTextSize(DensityUtil.dip2px(getContext(), 14));
            mTextPaint.getTextBounds(mTopText, 0, mTopText.length(), bounds);
            Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
            // This mirrors the bottom caption: the baseline is one line height above the frame
            // top, in 14 dp text.
            int baseline = mRectTop - fontMetrics.bottom + fontMetrics.top;
            canvas.drawText(mTopText, mWidth / 2 - bounds.width() / 2, baseline, mTextPaint);
        }
    }

}
