/*
 * Implements the pull by scrolling the whole container instead of moving its children.
 * onInterceptTouchEvent watches touches that a child is handling, so a pull can be taken over from
 * a scrolling list, and onTouchEvent handles touches that no child takes. checkStartDrag picks the
 * side and fixes the start point, pullTo turns finger movement into scrollY and indicator state,
 * and onRelease either starts a refresh or resets. mRefreshing, mPullFrom and mIsBeingDragged are
 * shared by these steps, and resetPull and startRefreshing always change them together.
 */
package com.brinetor.app.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical container holding a header indicator, the refreshable view (made in code by the
 * subclass) and a footer indicator. The indicators sit outside the visible area; dragging down while
 * the refreshable view is at its top, or up while it is at its bottom, scrolls the container to
 * show them. Letting go once the pull reaches the indicator height starts a refresh and calls the
 * listener; onRefreshComplete hides the indicator again. The Mode decides which pulls are allowed.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which pulls are allowed.
     */
    public enum Mode {
        /** 不能拉动 */
        DISABLED,
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 只能上拉加载 */
        PULL_FROM_END,
        /** 下拉刷新和上拉加载都可以 */
        BOTH;

        /**
         * Both checks are false for DISABLED, so no pull of either kind can start.
         */
        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * How the arrow of an indicator follows the pull.
     */
    public enum AnimationStyle {
        /** The arrow turns step by step with the pull distance. */
        ROTATE,
        /** The arrow turns over at once when the pull passes the refresh point. */
        FLIP
    }

    public interface OnRefreshListener2<V extends View> {
        /** Called when a pull from the top is released past the indicator height. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** Called when a pull from the bottom is released past the indicator height. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Indicator height in dp; a pull must reach it to start a refresh. */
    private static final int INDICATOR_HEIGHT_DP = 60;

    /** The content moves half as far as the finger. */
    private static final float FRICTION = 2.0f;

    /**
     * These are the only values mPullFrom takes.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private Mode mMode = Mode.PULL_FROM_START;

    private AnimationStyle mAnimationStyle = AnimationStyle.ROTATE;

    private T mRefreshableView;

    private IndicatorLayout mHeaderLayout;

    private IndicatorLayout mFooterLayout;

    private OnRefreshListener2<T> mOnRefreshListener;

    private boolean mScrollingWhileRefreshingEnabled = false;

    /**
     * True from the move that passes checkStartDrag until the up or cancel of that gesture.
     */
    private boolean mIsBeingDragged = false;

    private boolean mRefreshing = false;

    /** Which side the current pull or refresh comes from: PULL_NONE, PULL_START or PULL_END. */
    private int mPullFrom = PULL_NONE;

    private float mInitialX;

    /**
     * Set at the down and moved to the finger's position when a pull starts, so pullTo measures
     * from there.
     */
    private float mInitialY;

    private int mTouchSlop;

    /**
     * Pixels, computed once in init; it is both the indicator height and the pull distance needed
     * to refresh.
     */
    private int mIndicatorHeight;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        mAnimationStyle = animStyle;
        init(context);
    }

    /**
     * Creates the view that scrolls inside this container.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * True when the refreshable view shows its first line, so a pull down may start.
     */
    protected abstract boolean isAtTop();

    /**
     * True when the refreshable view shows its last line, so a pull up may start.
     */
    protected abstract boolean isAtBottom();

    private void init(Context context) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 2, 60 dp becomes 120 px.
        mIndicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);

        mHeaderLayout = new IndicatorLayout(context, true);
        // This runs inside the base constructor, before a subclass's own field initializers, so
        // createRefreshableView cannot rely on fields the subclass sets.
        mRefreshableView = createRefreshableView(context);
        mFooterLayout = new IndicatorLayout(context, false);
        addViewInternal(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
        // Zero height with weight 1 gives the refreshable view all the height left after the two
        // indicators.
        addViewInternal(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addViewInternal(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mIndicatorHeight));
        // 负的上下内边距把头部和底部指示器放到可见区域外，拉动时通过 scrollTo 露出来
        setPadding(0, -mIndicatorHeight, 0, -mIndicatorHeight);
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        // This calls LinearLayout's addView directly and skips the override below, which would put
        // the indicators inside the refreshable view.
        super.addView(child, -1, params);
    }

    /**
     * Children written inside this view in a layout file go into the refreshable view (e.g. the one
     * child of a ScrollView).
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        // A new mode only affects pulls that start after this call; a pull already in progress
        // keeps its side.
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        // The listener is optional; with none, a refresh still shows its indicator until
        // onRefreshComplete.
        mOnRefreshListener = listener;
    }

    /**
     * When false (the default), touches are swallowed while a refresh runs, so the refreshable
     * view cannot be scrolled until onRefreshComplete.
     */
    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        // The flag is checked at the top of both touch methods, so it takes effect on the next
        // event.
        mScrollingWhileRefreshingEnabled = enabled;
    }

    protected boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Ends a refresh: hides the indicators and allows new pulls. Does nothing when no refresh
     * runs, so a pull in progress is kept.
     */
    public void onRefreshComplete() {
        if (mRefreshing) {
            resetPull();
        }
    }

    private void resetPull() {
        mRefreshing = false;
        mPullFrom = PULL_NONE;
        // The jump back to zero scroll has no animation.
        scrollTo(0, 0);
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    /**
     * Starts a refresh without a gesture: shows the indicator of that side and calls the listener,
     * as if a pull had been released there.
     */
    protected void startRefreshing(boolean fromEnd) {
        mPullFrom = fromEnd ? PULL_END : PULL_START;
        // Clearing the drag flag means the remaining moves of the current gesture are not read as
        // a new pull.
        mIsBeingDragged = false;
        mRefreshing = true;
        if (fromEnd) {
            // One indicator height of scroll shows the whole footer; the header case scrolls the
            // same distance the other way.
            scrollTo(0, mIndicatorHeight);
            mFooterLayout.refreshing();
        } else {
            scrollTo(0, -mIndicatorHeight);
            mHeaderLayout.refreshing();
        }
        if (mOnRefreshListener != null) {
            if (fromEnd) {
                mOnRefreshListener.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        int action = event.getActionMasked();
        // Up and cancel always end a drag and are never intercepted, so a child that was handling
        // the gesture still receives them.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsBeingDragged = false;
            return false;
        }
        // 刷新中且不允许滚动时，拦截所有触摸
        if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
            // Once intercepted, the rest of the gesture goes to onTouchEvent, which also returns
            // true here, so the touch is swallowed.
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialX = event.getX();
            mInitialY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
            checkStartDrag(event.getX(), event.getY());
        }
        // A down never intercepts, so a child gets the gesture first; the container takes it over
        // only on the move that starts a pull.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
            // The touch is consumed while refreshing, matching the interception above.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch; keep receiving it so a pull can start here.
                mInitialX = event.getX();
                mInitialY = event.getY();
                mIsBeingDragged = false;
                // Returning true on the down is what brings the following moves and the up to this
                // method.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(event.getX(), event.getY());
                }
                if (mIsBeingDragged) {
                    pullTo(event.getY());
                    return true;
                }
                // Moves that have not started a pull return false.
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a gesture that became a pull ends in a refresh or a reset.
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * A pull starts once the finger has moved more vertically than horizontally and beyond the
     * touch slop, towards a side that the mode allows and that the refreshable view has reached.
     */
    private void checkStartDrag(float x, float y) {
        // No new pull starts while a refresh is running, even when scrolling during refresh is
        // allowed.
        if (mRefreshing) {
            return;
        }
        float dy = y - mInitialY;
        float dx = x - mInitialX;
        // With a slop of 24 px, a move of 30 px down and 10 px across passes, while 30 px down and
        // 40 px across does not.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mMode.canPullStart() && isAtTop()) {
            mPullFrom = PULL_START;
        } else if (dy < 0 && mMode.canPullEnd() && isAtBottom()) {
            mPullFrom = PULL_END;
        } else {
            // On a disallowed side nothing changes, so later moves are still measured from the
            // original down point.
            return;
        }
        // 从这里开始计算拉动距离，内容不会跳一下
        mInitialY = y;
        mIsBeingDragged = true;
    }

    private void pullTo(float y) {
        // FRICTION halves the finger distance: a finger 100 px below the start point gives (0 -
        // 100) / 2 = -50, a scroll up that uncovers 50 px of header.
        int scroll = Math.round((mInitialY - y) / FRICTION);
        if (mPullFrom == PULL_START) {
            // The clamp keeps a pull from the top from scrolling the other way and uncovering the
            // footer when the finger moves back past its start.
            scroll = Math.min(scroll, 0);
            // The scale passed on is the pull distance over the indicator height, so 60 of 120 px
            // gives 0.5.
            mHeaderLayout.pull((float) -scroll / mIndicatorHeight, mAnimationStyle);
        } else {
            scroll = Math.max(scroll, 0);
            mFooterLayout.pull((float) scroll / mIndicatorHeight, mAnimationStyle);
        }
        scrollTo(0, scroll);
    }

    private void onRelease() {
        // With a 120 px indicator the finger must travel at least 240 px, because the content
        // moves half as far.
        if (Math.abs(getScrollY()) >= mIndicatorHeight) {
            startRefreshing(mPullFrom == PULL_END);
        } else {
            // 没拉够，回到原位
            resetPull();
        }
    }

    /**
     * True when an AbsListView shows its first row with the row's top edge in view (or has no
     * rows).
     */
    protected static boolean isListAtTop(AbsListView listView) {
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first row must be at position 0 and must not start above the top padding; a row only
        // partly scrolled out still counts as not at the top.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /**
     * True when an AbsListView shows its last row with the row's bottom edge in view (or has no
     * rows).
     */
    protected static boolean isListAtBottom(AbsListView listView) {
        int childCount = listView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        // The last row must be the adapter's last item, and its bottom must not pass the bottom
        // padding.
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(childCount - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * Header or footer indicator: an arrow and a hint while pulling, a spinner while refreshing.
     */
    private static class IndicatorLayout extends LinearLayout {

        /**
         * True for the header and false for the footer; this picks the arrow direction and the
         * hint texts.
         */
        private final boolean mIsHeader;

        private final TextView mArrowView;

        private final ProgressBar mProgressBar;

        private final TextView mHintView;

        IndicatorLayout(Context context, boolean isHeader) {
            super(context);
            mIsHeader = isHeader;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            mArrowView = new TextView(context);
            mArrowView.setText(isHeader ? "↓" : "↑");
            addView(mArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setIndeterminate(true);
            addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            mHintView = new TextView(context);
            LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // An 8 dp left margin separates the hint from the arrow or the spinner.
            hintParams.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
            addView(mHintView, hintParams);

            // The shared reset state is the starting state: arrow shown, spinner hidden, idle
            // hint.
            reset();
        }

        /**
         * @param scale pull distance divided by the indicator height; 1 or more means release
         *              refreshes
         */
        void pull(float scale, AnimationStyle style) {
            // The hint changes to its release text once the pull reaches the full indicator
            // height.
            boolean ready = scale >= 1.0f;
            if (style == AnimationStyle.FLIP) {
                mArrowView.setRotation(ready ? 180 : 0);
            } else {
                // ROTATE turns in proportion to the pull: a scale of 0.5 gives 90 degrees, capped
                // at 180 once the pull is ready.
                mArrowView.setRotation(180 * Math.min(scale, 1.0f));
            }
            if (mIsHeader) {
                mHintView.setText(ready ? "松开刷新" : "下拉刷新");
            } else {
                mHintView.setText(ready ? "松开加载更多" : "上拉加载更多");
            }
        }

        /**
         * The spinner replaces the arrow until reset brings the arrow back.
         */
        void refreshing() {
            mArrowView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setText(mIsHeader ? "正在刷新..." : "正在加载...");
        }

        void reset() {
            // The rotation is reset as well, so the next pull starts with the arrow pointing the
            // right way.
            mArrowView.setRotation(0);
            mArrowView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mHintView.setText(mIsHeader ? "下拉刷新" : "上拉加载更多");
        }
    }
}
