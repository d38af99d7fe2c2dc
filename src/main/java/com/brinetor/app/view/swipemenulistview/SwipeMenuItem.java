/*
 * Holds the settings for one button. A SwipeMenuCreator calls the public setters, and
 * SwipeMenuLayout reads the package-private getters once, when it builds the button view, so
 * values set after the row is built are not applied.
 */
package com.brinetor.app.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单里的一个按钮：背景、宽度（px）、文字、文字大小（sp）和文字颜色.
 */
public class SwipeMenuItem {

    private Drawable mBackground;
    /**
     * Width in px. It is also summed into the menu's total width, so 0 makes the button take no
     * space.
     */
    private int mWidth;
    private String mTitle;
    /**
     * Only values above 0 are applied by the layout; 0 or a negative value keeps the TextView's
     * default size.
     */
    private int mTitleSize;
    private int mTitleColor;

    /**
     * @param context 上下文（按钮的视图由列表用它自己的上下文创建）.
     */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.mBackground = background;
    }

    /**
     * @param width 按钮宽度，单位px.
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * @param titleSize 文字大小，单位sp；0表示使用默认大小.
     */
    public void setTitleSize(int titleSize) {
        this.mTitleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.mTitleColor = titleColor;
    }

    Drawable getBackground() {
        return mBackground;
    }

    int getWidth() {
        return mWidth;
    }

    String getTitle() {
        return mTitle;
    }

    int getTitleSize() {
        return mTitleSize;
    }

    int getTitleColor() {
        return mTitleColor;
    }
}
