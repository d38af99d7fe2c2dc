/*
 * Provides a minus, count and plus stepper with a default range of 0 to 999 and a count text that
 * cannot be typed into. Button taps step the parsed number and pass it to setCount. setCount
 * clamps the value, enables or disables both the button containers and their images for each
 * direction still open, writes the text and notifies the count-change listener when the value
 * changes. Tapping the count text sends the current number, capped at MaxSku, to the CallBack with
 * code ACTION_TEXT_CHANGE. setCount itself never contacts the CallBack.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.brinetor.app.utils.AppLog;

public class PlusMinusZeroView extends LinearLayout implements View.OnClickListener {

    public static final int ACTION_TEXT_CHANGE = 1;

    private LinearLayout mMinus;
    private LinearLayout mPlus;
    public TextView mCount;
    private ImageView mPlusImg;
    private ImageView mMinusImg;
    /**
     * Last value reported to the count-change listener, starting at 0. Because the default minimum
     * is also 0, setCount(0) on a fresh view sends no notification.
     */
    private long mCurrentCount;
    /**
     * Cap applied when the count is reported to the CallBack. It stays 0 until setMaxSku is
     * called, so a tap on the text before then reports 0 for any count.
     */
    private long MaxSku;
    private long mMaxCount = 999;
    private long mMinCount = MIN_VALUE;
    public static final int MIN_VALUE = 0;
    private OnCountChangeListener mOnCountChangeListener;
    private boolean mUpdateCart;
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    public void setUpdateCart(boolean updateCart) {
        mUpdateCart = updateCart;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        mOnCountChangeListener = onCountChangeListener;
    }

    public void setAllEnable(boolean isEnable) {
        mMinus.setEnabled(isEnable);
        mPlus.setEnabled(isEnable);
    }

    public void setMaxCount(long maxCount) {
        mMaxCount = maxCount;
    }

    public long getMaxCount() {
        return mMaxCount;
    }

    public void setMinCount(long minCount) {
        mMinCount = minCount;
    }

    public long getMinCount() {
        return mMinCount;
    }

    public PlusMinusZeroView(Context context) {
        this(context, null);
    }

    public PlusMinusZeroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusMinusZeroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_plus_minus_zero, this);
        mMinus = (LinearLayout) findViewById(R.id.minus);
        mPlus = (LinearLayout) findViewById(R.id.plus);

        mPlusImg = (ImageView) findViewById(R.id.plusImg);
        mMinusImg = (ImageView) findViewById(R.id.minusImg);
        mCount = (TextView) findViewById(R.id.count);

        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mCount.setOnClickListener(this);

        // Logged from a posted runnable because the count view has no size yet during
        // construction.
        post(new Runnable() {
            @Override
            public void run() {
                AppLog.d("lsj", "mCount.getWidth()==" + mCount.getWidth() + ">>>,mCount.getHeight()==" + mCount.getHeight());
            }
        });
    }

    public long getCurrentCount() {
        if (TextUtils.isEmpty(mCount.getText().toString().trim())) {
            return mMinCount;
        }
        // Integer.parseInt throws NumberFormatException if the text is not a whole number in int
        // range.
        return Integer.parseInt(mCount.getText().toString().trim());
    }

    /**
     * Replaces this view as the click handler, so taps on plus no longer step or clamp the count.
     */
    public void setPlusOnclickListener(OnClickListener onClickListener) {
        mPlus.setOnClickListener(onClickListener);
    }

    public void setMinusOnclickListener(OnClickListener onClickListener) {
        mMinus.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minus:
                setCount(getCurrentCount() - 1);
                break;

            case R.id.plus:
                setCount(getCurrentCount() + 1);

                break;
            case R.id.count:
                if (mCallBack != null) {
                    // Example with MaxSku 20: a shown count of 35 is reported as 20, and a count
                    // of 7 is reported as 7.
                    mCallBack.onBackData(ACTION_TEXT_CHANGE, (getCurrentCount()) > MaxSku ? MaxSku : getCurrentCount());
                }
                break;
            default:

        }
    }

    /**
     * Unlike the other two steppers, this disables the containers as well as the images. At the
     * default minimum of 0, the minus button therefore stops receiving taps until the count rises.
     * Example: setCount(-3) stores 0, and setCount(1500) stores 999.
     */
    public void setCount(long count) {
        if (mMaxCount != mMinCount) {

            if (count <= mMinCount) {
                count = mMinCount;
                mMinusImg.setEnabled(false);
                mMinus.setEnabled(false);

                mPlus.setEnabled(true);
                mPlusImg.setEnabled(true);
            } else if (count >= mMaxCount) {
                count = mMaxCount;
                mPlus.setEnabled(false);

                mPlusImg.setEnabled(false);
                mMinusImg.setEnabled(true);
                mMinus.setEnabled(true);
            } else {
                mMinus.setEnabled(true);
                mPlus.setEnabled(true);
                mMinusImg.setEnabled(true);
                mPlusImg.setEnabled(true);
            }
        } else {
            // Equal bounds pin the count and switch off both directions entirely.
            count = mMinCount;
            mMinusImg.setEnabled(false);
            mPlusImg.setEnabled(false);

            mMinus.setEnabled(false);
            mPlus.setEnabled(false);
        }
        mCount.setText(String.valueOf(count));
        if (mOnCountChangeListener != null) {
            if (count != mCurrentCount) {
                mCurrentCount = count;
                mOnCountChangeListener.OnCountChangeListener(mCurrentCount);
            }
        }

    }

    /**
     * Reads mMaxCount at call time, so a later setMaxCount does not lower a cap that was stored
     * earlier.
     */
    public void setMaxSku(long max) {
        if (max > mMaxCount)
            MaxSku = mMaxCount;
        else
            MaxSku = max;
    }

    /**
     * Enables or disables the containers directly, bypassing setCount. Passing true can turn a
     * button back on at a limit until the next setCount restores the bounds-based state.
     */
    public void setClickEnable(boolean isEnable) {
        mMinus.setEnabled(isEnable);
        mPlus.setEnabled(isEnable);
    }

    public interface OnCountChangeListener {
        void OnCountChangeListener(long count);
    }
}
