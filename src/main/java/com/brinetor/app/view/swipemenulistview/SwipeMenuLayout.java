/*
 * Lays out one list row as the adapter's content view at full width, plus a horizontal strip of
 * menu buttons placed just outside one edge of the row, and moves both together with
 * setTranslationX. mOffset is the single shared state: swipe sets it while dragging, settle,
 * smoothOpen and smoothClose animate it, closeNow and setDirection reset it, and isOnMenu reads it
 * for hit tests. SwipeMenuListView makes every call and receives button clicks back through
 * onMenuItemClick.
 */
package com.brinetor.app.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * {@link SwipeMenuListView} 的一行：适配器给出的内容视图，加上藏在行外侧的菜单按钮.
 * 行被横向拖动时内容和菜单一起平移，菜单从行的一侧露出来.
 */
class SwipeMenuLayout extends ViewGroup {

    /**
     * Duration in milliseconds of the open and close animations.
     */
    private static final int ANIM_DURATION = 200;

    private final SwipeMenuListView mListView;
    private final SwipeMenu mMenu;
    private final LinearLayout mMenuView;
    /**
     * Sum of the button widths, fixed at construction; it bounds the offset, and 0 means the row
     * cannot swipe.
     */
    private final int mMenuWidth;
    private View mContentView;
    /**
     * Set on every getView and passed to the click listener as the adapter position.
     */
    private int mPosition;
    private int mDirection = SwipeMenuListView.DIRECTION_LEFT;
    /** 当前平移量：向左滑为负数，向右滑为正数. */
    private int mOffset;
    /**
     * Set when an animation starts, not when it ends, so the list can read the result right after
     * settle.
     */
    private boolean mOpen;
    /**
     * Non-null only while an animation may be running; it is cancelled before every new drag or
     * animation, so two animators never write mOffset.
     */
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, SwipeMenuListView listView, SwipeMenu menu) {
        super(context);
        mListView = listView;
        mMenu = menu;
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        int menuWidth = 0;
        List<SwipeMenuItem> items = menu.getMenuItems();
        // Button i corresponds to the item at index i of the menu, which is the index the click
        // callback reports.
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            mMenuView.addView(createItemView(context, item, i),
                    new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        mMenuWidth = menuWidth;
        // The menu is added first and setContentView inserts the content at index 0, so the menu
        // is drawn above the content.
        addView(mMenuView);
    }

    private View createItemView(Context context, SwipeMenuItem item, final int index) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setSingleLine(true);
        button.setText(item.getTitle());
        button.setTextColor(item.getTitleColor());
        if (item.getTitleSize() > 0) {
            button.setTextSize(item.getTitleSize());
        }
        if (item.getBackground() != null) {
            button.setBackground(item.getBackground());
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured per button, and the list maps the row back to its adapter
                // position.
                mListView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        return button;
    }

    /**
     * 放入（或换成）适配器给出的内容视图.
     */
    void setContentView(View contentView) {
        // The adapter returned the same view for a reused row, so nothing needs to be swapped.
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        // A view can have only one parent, so it is detached from wherever it sits before being
        // added here.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mContentView = contentView;
        addView(contentView, 0);
    }

    View getContentView() {
        return mContentView;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getPosition() {
        return mPosition;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    /**
     * False for an empty menu or one with only zero-width buttons; the list then ignores
     * horizontal drags on this row.
     */
    boolean hasMenu() {
        return mMenuWidth > 0;
    }

    void setDirection(int direction) {
        // Closes without animation because onLayout moves the menu to the other side;
        // requestLayout triggers that move.
        if (mDirection != direction) {
            mDirection = direction;
            setOffset(0);
            mOpen = false;
            requestLayout();
        }
    }

    int getOffset() {
        return mOffset;
    }

    boolean isOpen() {
        return mOpen;
    }

    /**
     * x（行内坐标）是否落在已经露出的菜单上.
     */
    boolean isOnMenu(float x) {
        // The menu spans from the shifted right edge to the row width; with width 1000 and offset
        // -300, any x of 700 or more hits it, and when closed only x of 1000 or more does.
        if (mDirection == SwipeMenuListView.DIRECTION_LEFT) {
            return x >= getWidth() + mOffset;
        }
        // Right-swipe menus occupy x from 0 up to the offset, so a closed row matches only x of 0
        // or less.
        return x <= mOffset;
    }

    /**
     * 跟手拖动：把平移量限制在菜单宽度以内.
     */
    void swipe(int offset) {
        // Stops a running settle animation so the finger takes over from the animator's current
        // value.
        cancelAnimation();
        if (mDirection == SwipeMenuListView.DIRECTION_LEFT) {
            // Left swipes stay within [-menuWidth, 0] and right swipes within [0, menuWidth]; with
            // a 300 px menu, a drag to -450 clamps to -300 and +20 clamps to 0.
            offset = Math.max(-mMenuWidth, Math.min(0, offset));
        } else {
            offset = Math.min(mMenuWidth, Math.max(0, offset));
        }
        setOffset(offset);
    }

    /**
     * 松手：拖过菜单宽度一半就展开，否则收回.
     */
    void settle() {
        // Strictly more than half, using integer division: with a 300 px menu the row opens at 151
        // px and closes at 150.
        if (Math.abs(mOffset) > mMenuWidth / 2) {
            smoothOpen();
        } else {
            smoothClose();
        }
    }

    void smoothOpen() {
        // The flag is set before animating, so isOpen is already correct when settle returns.
        mOpen = true;
        animateTo(mDirection == SwipeMenuListView.DIRECTION_LEFT ? -mMenuWidth : mMenuWidth);
    }

    void smoothClose() {
        mOpen = false;
        animateTo(0);
    }

    /**
     * 立刻收回（行被复用给另一条数据时）.
     */
    void closeNow() {
        // Cancels first, otherwise a pending animator update would slide a reused row back open.
        cancelAnimation();
        mOpen = false;
        setOffset(0);
    }

    private void animateTo(int target) {
        cancelAnimation();
        // When already at the target, no animator is created and mAnimator stays null.
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setOffset(int offset) {
        // Only the translation changes, never the layout positions, so a swipe needs no relayout.
        mOffset = offset;
        if (mContentView != null) {
            mContentView.setTranslationX(offset);
        }
        mMenuView.setTranslationX(offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the full offered width, and its height comes from the content view, or 0
        // when none is set.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mContentView != null) {
            LayoutParams lp = mContentView.getLayoutParams();
            // The content's own layout height is resolved against the parent's height spec, and
            // missing params count as wrap content.
            int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightSpec);
            height = mContentView.getMeasuredHeight();
        }
        // The menu is measured to exactly its summed width and the row's height, so the buttons
        // fill the row vertically.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            // The content always fills the row; only translation moves it.
            mContentView.layout(0, 0, width, height);
        }
        // 菜单放在行外：向左滑时在右侧，向右滑时在左侧，靠平移露出来
        if (mDirection == SwipeMenuListView.DIRECTION_LEFT) {
            mMenuView.layout(width, 0, width + mMenuWidth, height);
        } else {
            mMenuView.layout(-mMenuWidth, 0, 0, height);
        }
    }
}
