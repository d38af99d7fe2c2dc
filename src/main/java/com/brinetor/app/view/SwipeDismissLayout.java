/*
 * Lets the user drag a whole FrameLayout to the right, then sends it off-screen or snaps it back
 * when the finger lifts. onInterceptTouchEvent watches each gesture from ACTION_DOWN and opens a
 * VelocityTracker. It then takes the gesture (mSwiping) or leaves it to the children
 * (mDiscardIntercept). Once the gesture is taken, onTouchEvent moves translationX with the finger
 * and on ACTION_UP picks dismiss or cancelSwipe. resetTouch clears the per-gesture state and
 * recycles the tracker at the end of every gesture.
 */
package com.brinetor.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 向右滑动关闭的布局：手指从左向右横向拖动时整个布局跟随平移，松手时拖过宽度的 1/3
 * 或向右快速滑动则滑出屏幕并回调 OnDismissedListener，否则回弹到原位。
 * 子控件自身还能向左滚动（如横向列表、ViewPager 不在第一页）时不拦截。
 */
public class SwipeDismissLayout extends FrameLayout {

    /** 松手后滑出/回弹动画时长 */
    private static final long ANIMATION_DURATION = 200;
    /** 拖动距离超过宽度的这个比例即关闭 */
    private static final float DISMISS_MIN_DRAG_WIDTH_RATIO = 1f / 3;

    /**
     * Horizontal travel in pixels a move must pass before it counts as a drag, taken from the
     * platform touch slop.
     */
    private int mTouchSlop;
    /**
     * The platform minimum fling velocity times 16, in pixels per second, so only a clearly fast
     * flick dismisses short of one third of the width.
     */
    private int mMinFlingVelocity;

    /**
     * Raw screen coordinates of ACTION_DOWN; all drag distances are measured from here.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Raw X of the last handled move, so each move adds only its own step to translationX.
     */
    private float mLastX;
    private boolean mSwiping;
    /**
     * Set once the gesture looks vertical or a child can scroll it; the remaining moves of that
     * gesture are ignored.
     */
    private boolean mDiscardIntercept;
    /**
     * Exists only from ACTION_DOWN to the end of the gesture; null tells onTouchEvent that no
     * gesture is being tracked.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Set on the first completed dismiss and never cleared here, so the listener fires at most
     * once.
     */
    private boolean mDismissed;

    private OnDismissedListener mDismissedListener;

    public interface OnDismissedListener {
        void onDismissed(SwipeDismissLayout layout);
    }

    public SwipeDismissLayout(Context context) {
        this(context, null);
    }

    public SwipeDismissLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDismissLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    }

    public void setOnDismissedListener(OnDismissedListener listener) {
        mDismissedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clears state left from a gesture that ended without passing through here,
                // recycling any old tracker before a new one is obtained.
                resetTouch();
                // Raw coordinates are used because this view moves during the drag, which would
                // shift its local coordinates.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mLastX = mDownX;
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null || mDiscardIntercept) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                // Only rightward drags qualify. Example with slop 16: dx 30, dy 10 starts a swipe;
                // dx -30 does not; dx 30, dy 40 fails this test and then gives the gesture to the
                // children.
                if (dx > mTouchSlop && Math.abs(dy) < dx) {
                    // 按下处的子控件还能向左滚动时，把这次手势留给子控件
                    if (canScroll(this, (int) ev.getX(), (int) ev.getY())) {
                        mDiscardIntercept = true;
                    } else {
                        mSwiping = true;
                        // Starting mLastX here instead of at the down point stops the slop
                        // distance from making the view jump when the drag starts.
                        mLastX = ev.getRawX();
                    }
                } else if (Math.abs(dy) > mTouchSlop) {
                    // A vertical move past the slop hands the whole gesture to the children.
                    mDiscardIntercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
        }
        // Returning true takes the rest of the gesture from the children, which get ACTION_CANCEL,
        // and sends it to onTouchEvent.
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No tracker means no gesture began through ACTION_DOWN in onInterceptTouchEvent, so the
        // event is left to FrameLayout.
        if (mVelocityTracker == null) {
            return super.onTouchEvent(ev);
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Reached when no child took the down event: intercept then does not run again for
                // the gesture, so the same rightward test is repeated here.
                if (!mSwiping) {
                    float dx = ev.getRawX() - mDownX;
                    if (dx > mTouchSlop && Math.abs(ev.getRawY() - mDownY) < dx) {
                        mSwiping = true;
                        mLastX = ev.getRawX();
                    }
                }
                if (mSwiping) {
                    float translation = getTranslationX() + ev.getRawX() - mLastX;
                    // Clamped at 0, so dragging back to the left stops at the start position
                    // instead of moving the layout off to the left.
                    setTranslationX(Math.max(0, translation));
                    mLastX = ev.getRawX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    // Units of 1000 give pixels per second; a positive X velocity means moving
                    // right.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocityX = mVelocityTracker.getXVelocity();
                    // Example: for a width of 900, a drag past 300px dismisses; a 200px drag
                    // dismisses only if the flick is faster than mMinFlingVelocity.
                    if (getTranslationX() > getWidth() * DISMISS_MIN_DRAG_WIDTH_RATIO
                            || velocityX > mMinFlingVelocity) {
                        dismiss();
                    } else {
                        cancelSwipe();
                    }
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    cancelSwipe();
                }
                resetTouch();
                break;
        }
        // Always consumed, so the rest of the gesture keeps coming here.
        return true;
    }

    private void dismiss() {
        // Animates from the current offset to one full width to the right, sliding the layout out
        // of view.
        animate().translationX(getWidth()).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mDismissed) {
                            mDismissed = true;
                            if (mDismissedListener != null) {
                                mDismissedListener.onDismissed(SwipeDismissLayout.this);
                            }
                        }
                    }
                }).start();
    }

    private void cancelSwipe() {
        // Clearing the listener matters because the view's animator keeps it for later animations,
        // and the dismiss listener would otherwise run at the end of the snap-back.
        animate().translationX(0).setDuration(ANIMATION_DURATION).setListener(null).start();
    }

    private void resetTouch() {
        mSwiping = false;
        mDiscardIntercept = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * 坐标 (x, y)（相对 v）下是否有子控件还能向左滚动
     */
    private boolean canScroll(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are walked from last to first, which are drawn on top, and only those
            // containing the point are searched further.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The point is shifted by this group's scroll offset, then made relative to the
                // child. Example: (50, 20) in a group scrolled to x 100 is (150, 20) in its
                // content, and (30, 20) in a child whose left edge is 120.
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScroll(child, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // This layout itself never counts. A nested view answers with its own
        // canScrollHorizontally(-1), which is true when it is not at its leftmost position, such
        // as a ViewPager past its first page.
        return v != this && v.canScrollHorizontally(-1);
    }
}
