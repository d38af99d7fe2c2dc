/*
 * Fluent builder that collects a character range, a color, an underline flag, an id and a click
 * listener. It packages them as a ClickableBean holding the range and a ClickableSpan, which
 * LinkedTextView then attaches. Each setter returns the builder, so calls chain from create() to
 * build(). The span is created on the first build and kept, so later builds from the same builder
 * reuse that span object even if setters changed in between.
 */
package com.brinetor.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkedTextBuild {

    private CustomClickText mCustomClickText;
    private LinkedTextView.OnClickTextListener mOnClickTextListener;
    private boolean mShowUnderline;
    private int mStart;
    private int mEnd;
    private int mTextColor;
    /**
     * Passed back to the click listener, so one listener can tell which span was clicked.
     */
    private int mId;

    public static LinkedTextBuild create() {

        return new LinkedTextBuild();
    }

    public LinkedTextBuild setStartEnd(int start, int end) {
        mStart = start;
        mEnd = end;
        return this;
    }

    public LinkedTextBuild setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public LinkedTextBuild setOnClickTextListener(LinkedTextView.OnClickTextListener onClickTextListener) {
        mOnClickTextListener = onClickTextListener;
        return this;
    }

    /**
     * 是否显示下划线
     *
     * @param b boolean
     * @return LinkedTextBuild
     */
    public LinkedTextBuild setShowUnderline(boolean b) {
        mShowUnderline = b;
        return this;
    }

    public LinkedTextBuild setClickableId(int id) {
        mId = id;
        return this;
    }

    public ClickableBean build() {

        if (mStart == mEnd) {
            new Throwable("start " + mStart + " is equale end " + mEnd);
        }
        if (mCustomClickText == null) {
            mCustomClickText = new CustomClickText(mTextColor, mId, mShowUnderline, mOnClickTextListener);
        }

        ClickableBean bean = new ClickableBean();
        bean.start = mStart;
        bean.end = mEnd;
        bean.customClickText = mCustomClickText;

        return bean;
    }

    /**
     * Inner, non-static class, so creating one needs an enclosing builder. start and end are
     * character offsets into the view's content, with end exclusive.
     */
    public class ClickableBean {
        public int start;
        public int end;
        public CustomClickText customClickText;
    }

    /**
     * Span that recolors and optionally underlines its text and reports its id to the listener
     * when clicked.
     */
    class CustomClickText extends ClickableSpan {

        LinkedTextView.OnClickTextListener mOnClickTextListener;
        int mId;
        int mTextColor;

        boolean mShowUnderline;

        public CustomClickText() {
            super();

        }

        public CustomClickText(int textColor, int Id, LinkedTextView.OnClickTextListener onClickTextListener) {
            this(textColor, Id, false, onClickTextListener);
        }

        public CustomClickText(int textColor, int Id) {
            this(textColor, Id, null);
        }

        public CustomClickText(int textColor, int Id, boolean showUnderline, LinkedTextView.OnClickTextListener onClickTextListener) {
            mTextColor = textColor;
            mId = Id;
            mOnClickTextListener = onClickTextListener;
            mShowUnderline = showUnderline;
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link color and an underline. The underline is then always
            // replaced by the flag, and the color is replaced only when one was set.
            super.updateDrawState(ds);
            // A color of 0 means unset and keeps the link color, so fully transparent black cannot
            // be chosen as a text color.
            if (mTextColor != 0) {
                ds.setColor(mTextColor);
            }
            ds.setUnderlineText(mShowUnderline);
        }

        @Override
        public void onClick(View widget) {
            // Without a listener, a click on the span does nothing.
            if (mOnClickTextListener != null) {
                mOnClickTextListener.onClickText(mId);
            }
        }
    }

}
