/*
 * Stores two colors and two sizes, and applies one pair to a tab depending on whether it is
 * selected. ScrollIndicatorView calls onTransition for every tab whenever the selection or the
 * listener changes.
 */
package com.brinetor.app.view.viewpagerindicator.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * Tab文字的选中/未选中样式：选中的Tab用 selectColor / selectSize，其余用 unSelectColor / unSelectSize。
 * 字号单位为sp。setColor、setSize 都返回自身，可以链式调用。
 */
public class OnTransitionTextListener {
    /**
     * All four stay 0 until set, and onTransition applies whatever values they hold.
     */
    private int mSelectColor;
    private int mUnSelectColor;
    private float mSelectSize;
    private float mUnSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    /**
     * 按选中状态设置Tab的文字颜色和大小；Tab不是TextView时不做处理
     */
    public void onTransition(View tabItemView, boolean selected) {
        if (!(tabItemView instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) tabItemView;
        // Color and size are both set on every call, so a tab that loses selection returns fully
        // to the unselected style.
        textView.setTextColor(selected ? mSelectColor : mUnSelectColor);
        textView.setTextSize(selected ? mSelectSize : mUnSelectSize);
    }
}
