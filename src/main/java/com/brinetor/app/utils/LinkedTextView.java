/*
 * TextView that shows a content string with clickable ranges stored by id. setContent must be
 * called first, because it creates the SpannableString that every other step writes to. Each add,
 * remove or clear then reapplies all stored spans, sets the text again and installs
 * LinkMovementMethod so the spans receive clicks.
 */
package com.brinetor.app.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinetor.app.utils.LinkedTextBuild.ClickableBean;

import java.util.HashMap;
import java.util.Map;

public class LinkedTextView extends TextView {


    private OnClickTextListener mOnClickTextListener;
    private String mContent;
    /**
     * Created lazily by getClickableTexts. Keys are ids, so adding with an id that is already
     * stored replaces the old bean.
     */
    private Map<Integer, ClickableBean> mClickableTexts;
    private SpannableString mSpannableString;
    /**
     * Highlight color shown while a span is pressed. It stays 0, which is transparent, until
     * setHidTextColor is called.
     */
    private int mHidTextColor;


    public void setOnClickTextListener(OnClickTextListener onClickTextListener) {
        mOnClickTextListener = onClickTextListener;
    }

    public LinkedTextView(Context context) {
        this(context, null);
    }

    public LinkedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Map<Integer, ClickableBean> getClickableTexts() {
        if (mClickableTexts == null) {
            mClickableTexts = new HashMap<>();
        }
        return mClickableTexts;
    }

    /**
     * 设置隐藏颜色，一般与选中颜色一致
     *
     * @param hidTextColor 点击高亮颜色
     */
    public void setHidTextColor(int hidTextColor) {
        this.mHidTextColor = hidTextColor;
    }

    public void addClickableText(int id, ClickableBean clickableBean) {
        getClickableTexts().put(id, clickableBean);
        initClickable();
    }

    public void removeClickableById(int id) {
        ClickableBean removed = getClickableTexts().remove(id);
        if (removed != null) {
            // The span has to be removed from the spannable here, because initClickable only sets
            // spans for the beans still in the map.
            mSpannableString.removeSpan(removed.customClickText);
        }
        initClickable();
    }

    public void clearClickableText() {
        getClickableTexts().clear();
        initClickable();
    }

    public void setContent(String content) {
        mContent = content;
        // A new SpannableString holds none of the old spans. The stored ranges come back only on
        // the next initClickable call, and they must fit inside the new content.
        mSpannableString = new SpannableString(content);
    }

    public void initClickable() {


        for (Map.Entry<Integer, ClickableBean> entry : getClickableTexts().entrySet()) {

            ClickableBean value = entry.getValue();
            // Setting a span object that is already attached moves it instead of adding a copy, so
            // reapplying every entry on each call does not duplicate spans. EXCLUSIVE_EXCLUSIVE
            // keeps text inserted at either edge outside the span.
            mSpannableString.setSpan(value.customClickText, value.start, value.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setHighlightColor(mHidTextColor);

        setText(mSpannableString);
        // Without LinkMovementMethod, the ClickableSpans receive no touch events and never call
        // onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }


    public interface OnClickTextListener {
        void onClickText(int id);
    }
}
