/*
 * Provides the same minus, count and plus stepper with a default range of 0 to 999, but here the
 * count is an editable field. Button taps step the parsed number through setCount. setCount clamps
 * the value, updates the button images, writes the text, informs the count-change listener on a
 * change and then reports to the CallBack. A TextWatcher also reports after every edit, whether
 * typed or set in code. Every value sent to the CallBack is capped at MaxSku, which setMaxSku
 * keeps at or below the maximum count in force when it is called.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.gst.R;
import com.example.administrator.gst.interfaces.CallBack;
import com.brinetor.app.utils.AppLog;

public class PlusMinusZeroPdf extends LinearLayout implements View.OnClickListener {

    public static final int ACTION_TEXT_CHANGE = 1;

    private LinearLayout mMinus;
    private LinearLayout mPlus;
    /**
     * Public, so callers can read or edit the field directly. Typed text is not clamped; only the
     * value reported to the CallBack is capped.
     */
    public EditText mCount;
    private ImageView mPlusImg;
    private ImageView mMinusImg;
    private long mCurrentCount;
    /**
     * Cap for values passed to the CallBack. It is 0 until setMaxSku runs, so until then every
     * positive count is reported as 0.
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

    public PlusMinusZeroPdf(Context context) {
        this(context, null);
    }

    public PlusMinusZeroPdf(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusMinusZeroPdf(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_plus_minus_zero_pdf, this);
        mMinus = (LinearLayout) findViewById(R.id.minus);
        mPlus = (LinearLayout) findViewById(R.id.plus);

        mPlusImg = (ImageView) findViewById(R.id.plusImg);
        mMinusImg = (ImageView) findViewById(R.id.minusImg);
        mCount = (EditText) findViewById(R.id.count);

        // Fires on every text change, including the setText inside setCount, so a button tap
        // reaches the CallBack twice: once here and once at the end of setCount. A cleared field
        // is reported as the minimum, because getCurrentCount returns mMinCount for blank text.
        mCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (mCallBack != null)
                    mCallBack.onBackData(ACTION_TEXT_CHANGE, (getCurrentCount() > MaxSku ? MaxSku : getCurrentCount()));
            }
        });

        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);

        post(new Runnable() {
            @Override
            public void run() {
                AppLog.d("lsj", "mCount.getWidth()==" + mCount.getWidth() + ">>>,mCount.getHeight()==" + mCount.getHeight());
            }
        });
    }

    /**
     * Blank text yields the minimum. Other text goes through Integer.parseInt, which throws
     * NumberFormatException for input such as a lone minus sign or a number beyond int range.
     */
    public long getCurrentCount() {
        if (TextUtils.isEmpty(mCount.getText().toString().trim())) {
            return mMinCount;
        }
        return Integer.parseInt(mCount.getText().toString().trim());
    }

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
            default:

        }
    }

    /**
     * Example with the default range of 0 to 999: setCount(-1) stores 0 and disables the minus
     * image, and setCount(1000) stores 999 and disables the plus image. Only the images change
     * state; the button containers remain clickable.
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
            count = mMinCount;
            mMinusImg.setEnabled(false);
            mPlusImg.setEnabled(false);
        }
        mCount.setText(String.valueOf(count));
        if (mOnCountChangeListener != null) {
            if (count != mCurrentCount) {
                // Here the stored value is the clamped count itself, not the text read back from
                // the field.
                mCurrentCount = count;
                mOnCountChangeListener.OnCountChangeListener(mCurrentCount);
            }
        }

        if (mCallBack != null) {
            mCallBack.onBackData(ACTION_TEXT_CHANGE, (getCurrentCount() > MaxSku ? MaxSku : getCurrentCount()));
        }


    }

    /**
     * Clamps the cap to the maximum count at call time, so setMaxCount must be called first. With
     * the default maximum, setMaxSku(1200) stores 999.
     */
    public void setMaxSku(long max) {
        if (max > mMaxCount)
            MaxSku = mMaxCount;
        else
            MaxSku = max;
    }

    /**
     * Unlike setAllEnable, this also locks the text field, so no value can be typed while
     * disabled.
     */
    public void setClickEnable(boolean isEnable) {
        mMinus.setEnabled(isEnable);
        mPlus.setEnabled(isEnable);
        mCount.setEnabled(isEnable);
    }

    public interface OnCountChangeListener {
        void OnCountChangeListener(long count);
    }
}
