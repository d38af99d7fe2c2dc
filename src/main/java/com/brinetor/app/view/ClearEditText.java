/*
 * EditText that can show a clear icon as its right compound drawable and empties the text when a
 * finger lifts over that icon. The icon is only ever added or removed after setClear(true). init
 * registers the view as its own focus and text listener: losing focus hides the icon, and text
 * changes show it whenever text is present. It also offers a horizontal shake animation.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.brinetor.app.R;
import com.brinetor.app.utils.DensityUtil;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;

	/**
	 * Icon size in dp, replaced by its pixel value in init.
	 */
	private int mDefaultW = 13;

	private boolean mClear;

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public boolean isClear() {
		return mClear;
	}

	public void setClear(boolean value) {
		mClear = value;
	}

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	private void init(Context context, AttributeSet attrs) {
		// Index 2 is the right drawable, so one set in XML is used in preference to the built-in
		// resource.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		}
		// e.g. 13 dp at density 2.0 becomes 26 px, giving 26 by 26 icon bounds.
		mDefaultW = DensityUtil.dip2px(context, mDefaultW);
		mClearDrawable.setBounds(0, 0, mDefaultW, mDefaultW);
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test runs only while a right drawable is attached.
		if (getCompoundDrawables()[2] != null) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit area spans the full height, is as wide as the icon's intrinsic width,
				// and ends at the right padding; it uses the intrinsic width, not the scaled
				// bounds.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		// With mClear false the drawables are left untouched, so a right drawable set in XML is
		// never removed.
		if (mClear) {
			Drawable right = visible ? mClearDrawable : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	public static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		// CycleInterpolator swings the offset between -10 and +10 px counts times over the 1000
		// ms, so 5 gives five shakes.
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
