/*
 * A mostly vertical downward drag stretches the first child's height when the content under the
 * finger can't scroll up any further, and the child animates back on release.
 * onInterceptTouchEvent watches moves from the down point. It takes over once the drag passes
 * touch slop, is more vertical than horizontal and nothing under the finger can scroll up.
 * onTouchEvent then sets the header's height from the finger's offset. startZoom records the
 * resting height and the layout value and rebases mDownY so the height continues without a jump.
 * resetZoom animates back to the recorded height and then restores the layout value.
 */
package com.example.administrator.gst.utils.grouppull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的纵向 LinearLayout：第一个子 View 为头部。
 * 手指按下处的内容已滚到顶部时向下拉，头部高度随手指增加（拉动距离的一半，最多增加到原高度的一倍），
 * 头部背景随之拉伸；松手后头部动画恢复原高度。
 */
public class PullToZoomLayout extends LinearLayout {

    /** 头部增加的高度 = 手指下拉距离 * DAMPING */
    private static final float DAMPING = 0.5f;
    /** 松手回弹动画时长 */
    private static final long RESET_DURATION = 250;

    /**
     * The first child found after inflation. It stays null when the layout is empty, and all touch
     * handling then falls back to LinearLayout.
     */
    private View mZoomView;
    /** 下拉前头部的实际高度 */
    private int mZoomViewHeight;
    /** 下拉前头部 LayoutParams 的高度（可能是 wrap_content） */
    private int mOriginalParamHeight;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from startZoom until release. onInterceptTouchEvent returns it, so once it is set the
     * following moves go to onTouchEvent.
     */
    private boolean mIsZooming;
    private ValueAnimator mResetAnimator;

    public PullToZoomLayout(Context context) {
        this(context, null);
    }

    public PullToZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mZoomView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mZoomView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Cleared on every down so each new gesture is judged afresh.
                mIsZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Example with a slop of 24: dy = 30 and dx = 10 qualify, while dy = 30 and dx =
                // 40 do not.
                if (dy > mTouchSlop && dy > Math.abs(dx)
                        && !canChildScrollUp(this, (int) mDownX, (int) mDownY)) {
                    startZoom(ev.getY());
                }
                break;
        }
        return mIsZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Returning true for down sends the following moves and the up here when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // No scroll check is done on this path because it is reached only when no child
                // claimed the down event.
                if (!mIsZooming && ev.getY() - mDownY > mTouchSlop) {
                    startZoom(ev.getY());
                }
                if (mIsZooming) {
                    // Negative offsets count as 0, so dragging back above the start leaves the
                    // resting height. With a 300px header, the cap of one extra header height
                    // stops growth at 600px, reached after a 600px drag.
                    float pull = Math.max(0, ev.getY() - mDownY) * DAMPING;
                    setZoomHeight(mZoomViewHeight + (int) Math.min(pull, mZoomViewHeight));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsZooming) {
                    mIsZooming = false;
                    resetZoom();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startZoom(float y) {
        if (mResetAnimator != null && mResetAnimator.isRunning()) {
            // 回弹中再次下拉：沿用之前记下的原始高度，从当前高度接着拉
            mResetAnimator.cancel();
        } else {
            // Recorded only when no rebound is running; recording during the animation would take
            // the stretched height as the resting one.
            mZoomViewHeight = mZoomView.getHeight();
            mOriginalParamHeight = mZoomView.getLayoutParams().height;
        }
        // Rebases mDownY so the current stretch fits the formula in onTouchEvent. Example: resting
        // 300px, current 360px and the finger at y = 500 give mDownY = 500 − 60 / 0.5 = 380, and
        // (500 − 380) × 0.5 = 60 keeps the height at 360px.
        mDownY = y - (mZoomView.getHeight() - mZoomViewHeight) / DAMPING;
        mIsZooming = true;
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = mZoomView.getLayoutParams();
        params.height = height;
        // Setting the params again makes the view lay out with the new height.
        mZoomView.setLayoutParams(params);
    }

    private void resetZoom() {
        // Starts from the on-screen height, which can be anywhere between the resting height and
        // double it.
        mResetAnimator = ValueAnimator.ofInt(mZoomView.getHeight(), mZoomViewHeight);
        mResetAnimator.setDuration(RESET_DURATION);
        mResetAnimator.setInterpolator(new DecelerateInterpolator());
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        mResetAnimator.addListener(new AnimatorListenerAdapter() {
            // The flag belongs to this one animator, because cancel() is followed by an end
            // callback as well.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 回到布局文件里的高度设置（如 wrap_content），头部内容变化时仍能自适应
                if (!mCanceled) {
                    setZoomHeight(mOriginalParamHeight);
                }
            }
        });
        mResetAnimator.start();
    }

    /**
     * 坐标 (x, y)（相对 v）下是否有子 View 还能向上滚动，能滚动时下拉交给子 View
     */
    private boolean canChildScrollUp(View v, int x, int y) {
        // The layout itself is skipped; any other view that can still scroll toward its top claims
        // the pull.
        if (v != this && v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            // Children are visited last to first, and the point is shifted by the parent's scroll
            // and the child's offset. Example: x = 100 in an unscrolled parent hits a child
            // spanning 50 to 200 at local x = 50.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canChildScrollUp(child, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
