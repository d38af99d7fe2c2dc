/*
 * Lays out the adapter's tabs in one horizontal LinearLayout inside a scroll view, and draws the
 * selection bar over them. setAdapter rebuilds the tabs and wires clicks. setCurrentItem updates
 * styles and asks for a scroll to center. onPageScrolled only moves the bar. onMeasure decides on
 * each pass whether tabs share the width equally. onLayout performs the pending centering scroll,
 * and dispatchDraw paints the bar between the current tab and the next one.
 */
package com.brinetor.app.view.viewpagerindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brinetor.app.view.viewpagerindicator.indicator.slidebar.ColorBar;
import com.brinetor.app.view.viewpagerindicator.indicator.transition.OnTransitionTextListener;

/**
 * 可横向滚动的Tab指示器。Tab由适配器的 getViewForTab 创建，横向排在一个 LinearLayout 里；
 * 选中的Tab由 OnTransitionTextListener 设置文字颜色/大小，ColorBar 在选中Tab下面画下划线，
 * 下划线跟随 ViewPager 的滑动偏移移动，选中的Tab会滚动到中间。
 * 与 ViewPager 的绑定见 IndicatorViewPager。
 */
public class ScrollIndicatorView extends HorizontalScrollView {
    /**
     * The only child of the scroll view; every tab lives inside it.
     */
    private LinearLayout mTabLayout;
    private OnTransitionTextListener mOnTransitionListener;
    private ColorBar mScrollBar;
    private OnItemSelectedListener mOnItemSelectListener;
    /** 是否让Tab等分宽度（全部Tab放得下时才等分，放不下时按内容宽度排列并可滚动） */
    private boolean mSplitAuto;
    /**
     * The split decision from the previous measure pass, kept to tell when it flips.
     */
    private boolean mSplit;
    private int mCurrentItem;
    /** 下划线位置：mScrollPosition 的Tab向下一个Tab偏移 mScrollOffset */
    private int mScrollPosition;
    /**
     * Fraction in [0, 1) from the ViewPager; 0 means the bar sits exactly under mScrollPosition.
     */
    private float mScrollOffset;
    /** 选中项变了，下次布局后把它滚到中间 */
    private boolean mPendingScroll;
    /**
     * False until the first layout, so the first centering jumps and later ones animate.
     */
    private boolean mLaidOut;

    /**
     * Tab点击回调，preSelect 为点击前选中的位置（与 select 相同表示点了已选中的Tab）
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row be wider than the view, which is what makes it
        // scrollable.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mOnTransitionListener = listener;
        // Reapplies styles to the tabs that already exist; tabs added later get them from
        // setAdapter.
        updateTabs();
    }

    public void setSplitAuto(boolean splitAuto) {
        mSplitAuto = splitAuto;
        requestLayout();
    }

    void setScrollBar(ColorBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectListener = listener;
    }

    /**
     * 按适配器重新创建全部Tab
     */
    void setAdapter(IndicatorPagerAdapter adapter) {
        // The old tabs and their click listeners go away. mCurrentItem keeps its value and is
        // applied to the new tabs.
        mTabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each listener needs its own fixed index; the loop variable cannot be captured.
            final int position = i;
            View tab = adapter.getViewForTab(i, mTabLayout);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured before setCurrentItem overwrites it, so the listener can tell a
                    // repeat tap from a switch.
                    int preSelect = mCurrentItem;
                    setCurrentItem(position);
                    if (mOnItemSelectListener != null) {
                        mOnItemSelectListener.onItemSelected(v, position, preSelect);
                    }
                }
            });
            // These params are rewritten in onMeasure when equal-width mode is on.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    void setCurrentItem(int item) {
        mCurrentItem = item;
        mScrollPosition = item;
        // Snaps the bar to the selected tab and drops any drag offset left from scrolling.
        mScrollOffset = 0;
        updateTabs();
        // 选中Tab的字号可能变化，等重新布局后再滚动
        mPendingScroll = true;
        requestLayout();
        invalidate();
    }

    /**
     * ViewPager 滑动时移动下划线
     */
    void onPageScrolled(int position, float positionOffset) {
        mScrollPosition = position;
        mScrollOffset = positionOffset;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            View tab = mTabLayout.getChildAt(i);
            // Exactly one tab is selected, and none if mCurrentItem is outside the current tab
            // range.
            boolean selected = i == mCurrentItem;
            tab.setSelected(selected);
            if (mOnTransitionListener != null) {
                mOnTransitionListener.onTransition(tab, selected);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mTabLayout.getChildCount();
        boolean split = false;
        // Under an UNSPECIFIED width there is no available size to compare with, so tabs keep
        // their content width.
        if (mSplitAuto && count > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int total = 0;
            for (int i = 0; i < count; i++) {
                View tab = mTabLayout.getChildAt(i);
                // Measuring with no limit gives each tab its natural width regardless of earlier
                // weight settings.
                tab.measure(unspecified, unspecified);
                total += tab.getMeasuredWidth();
            }
            // Example: natural widths 100, 120 and 90 give 310; with 360 px available they split,
            // and each gets 120 px through equal weights.
            split = total <= available;
        }
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLayout.getChildAt(i).getLayoutParams();
            lp.width = split ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = split ? 1 : 0;
        }
        if (split != mSplit) {
            mSplit = split;
            // The params were edited in place, which requests no layout, so the row is marked to
            // be measured again.
            mTabLayout.forceLayout();
        }
        // 等分时让 LinearLayout 撑满宽度，由 weight 平分
        setFillViewport(split);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The range check covers a selection set before the tabs exist or left over from a longer
        // adapter.
        if (mPendingScroll && mCurrentItem >= 0 && mCurrentItem < mTabLayout.getChildCount()) {
            View tab = mTabLayout.getChildAt(mCurrentItem);
            // Scroll position that puts the tab's center at the view's center. Example: tab left
            // 300, width 100, view 360 gives 350 - 180 = 170. HorizontalScrollView clamps
            // out-of-range values, so the edge tabs stop at the ends.
            int x = mTabLayout.getLeft() + tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
            if (mLaidOut) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
            mPendingScroll = false;
        }
        // Set after every layout, so only the very first one takes the jump path.
        mLaidOut = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = mTabLayout.getChildCount();
        // No bar is drawn until one is set, and none while the position lies outside the tabs.
        if (mScrollBar == null || mScrollPosition < 0 || mScrollPosition >= count) {
            return;
        }
        View tab = mTabLayout.getChildAt(mScrollPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // The last tab has no next tab, so any offset there is ignored.
        if (mScrollOffset > 0 && mScrollPosition + 1 < count) {
            View next = mTabLayout.getChildAt(mScrollPosition + 1);
            // Linear blend toward the next tab. Tab 0 at 0..100, tab 1 at 100..220 and offset 0.5
            // give a bar from 50 to 160.
            left += (next.getLeft() - left) * mScrollOffset;
            right += (next.getRight() - right) * mScrollOffset;
        }
        // Tab edges are relative to the row, so the row's own left position is added. The canvas
        // here is in scrolled content space, so the bar scrolls with the tabs.
        int offsetX = mTabLayout.getLeft();
        mScrollBar.draw(canvas, offsetX + left, offsetX + right, getHeight() - getPaddingBottom());
    }
}
