/*
 * Implements a quantity stepper made of a minus button, a count text and a plus button, all
 * inflated from one layout. A tap on either button reads the shown number, steps it by one and
 * passes it to setCount. setCount clamps the value into the range from setMinCount and
 * setMaxCount, enables or disables the two button images to show which directions remain, and
 * writes the text. It then notifies the count-change listener when the value differs from the last
 * one reported. Tapping the count text does not change it; it hands the current number to the
 * CallBack, if one is set, with code ACTION_TEXT_CHANGE.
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

public class PlusMinusView extends LinearLayout implements View.OnClickListener {

    public static final int ACTION_TEXT_CHANGE = 2;

    private LinearLayout mMinus;
    private LinearLayout mPlus;
    private TextView mCount;
    private ImageView mPlusImg;
    private ImageView mMinusImg;
    /**
     * Last value sent to the count-change listener. It starts at 0, below the default minimum of
     * 1, so with the default bounds the first setCount call always reports.
     */
    private long mCurrentCount;

    private long mMaxCount = Integer.MAX_VALUE;
    private long mMinCount = MIN_VALUE;
    public static final int MIN_VALUE = 1;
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
    public void setAllEnable(boolean isEnable){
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

    public PlusMinusView(Context context) {
        this(context, null);
    }

    public PlusMinusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_plus_minus, this);
        mMinus = (LinearLayout) findViewById(R.id.minus);
        mPlus = (LinearLayout) findViewById(R.id.plus);

        mPlusImg = (ImageView) findViewById(R.id.plusImg);
        mMinusImg = (ImageView) findViewById(R.id.minusImg);
        mCount = (TextView) findViewById(R.id.count);

        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
        mCount.setOnClickListener(this);

        // Width and height are still zero inside the constructor, so the size of the count view is
        // logged from a runnable posted to run later on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                AppLog.d("lsj", "mCount.getWidth()==" + mCount.getWidth() + ">>>,mCount.getHeight()==" + mCount.getHeight());
            }
        });
    }

    /**
     * Returns the minimum when the text is blank. Otherwise it parses the trimmed text with
     * Integer.parseInt, which throws NumberFormatException for anything that is not a whole number
     * in int range.
     */
    public long getCurrentCount() {
        if (TextUtils.isEmpty(mCount.getText().toString().trim())) {
            return mMinCount;
        }
        return Integer.parseInt(mCount.getText().toString().trim());
    }

    /**
     * Replaces this view as the plus button's click listener, so the built-in increment and
     * clamping stop running for that button; setMinusOnclickListener does the same for minus.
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
                    mCallBack.onBackData(ACTION_TEXT_CHANGE, getCurrentCount());
                }
                break;
            default:

        }
    }

    /**
     * Example with the default range of 1 to Integer.MAX_VALUE: setCount(0) takes the first
     * branch, stores 1 and disables the minus image, while setCount(5) takes the last branch and
     * enables both images. Only the images change state, so the minus and plus containers stay
     * clickable and a tap at a limit is simply clamped again.
     */
    public void setCount(long count) {
        if (mMaxCount != mMinCount) {

            if (count <= mMinCount) {
                count = mMinCount;
                mMinusImg.setEnabled(false);
                mPlusImg.setEnabled(true);
            } else if (count >= mMaxCount) {
                count = mMaxCount;
                mPlusImg.setEnabled(false);
                mMinusImg.setEnabled(true);
            } else {
                mMinusImg.setEnabled(true);
                mPlusImg.setEnabled(true);
            }
        } else {
            // When both bounds are equal, the count is pinned to that single value and neither
            // direction is offered.
            count = mMinCount;
            mMinusImg.setEnabled(false);
            mPlusImg.setEnabled(false);
        }
        mCount.setText(String.valueOf(count));
        if (mOnCountChangeListener != null) {
            if (count != mCurrentCount) {
                // The stored value is read back from the text just written rather than taken from
                // count, so it matches the displayed number.
                mCurrentCount = getCurrentCount();
                mOnCountChangeListener.OnCountChangeListener(mCurrentCount);
            }
        }
    }
    public void setClickEnable(boolean isEnable) {
        mMinus.setEnabled(isEnable);
        mPlus.setEnabled(isEnable);
    }

    public interface OnCountChangeListener {
        void OnCountChangeListener(long count);
    }

    public void setMaxSku(long max) {
    }
}
