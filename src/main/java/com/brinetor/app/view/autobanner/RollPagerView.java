/*
 * Combines a ViewPager with a row of dots at the bottom center, and drives automatic paging with a
 * main-thread Handler. setAdapter and the adapter's notifyDataSetChanged both end in
 * onDataSetChanged, which rebuilds one dot per image, jumps to the adapter's start page and
 * schedules mRollTask. The task moves one page forward and posts itself again every ROLL_DELAY ms
 * while there is more than one image; a touch, an attach or a detach cancels it or schedules it
 * again. When a scroll settles, the page listener asks the adapter for a recenter position and
 * jumps there without animation.
 */
package com.brinetor.app.view.autobanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片控件：ViewPager 加底部居中的指示点.
 * <p>
 * 设置 {@link ImageLoopAdapter} 后从第一张开始显示，多于一张时每隔 {@link #ROLL_DELAY} 毫秒
 * 自动翻到下一张并循环，手指按住时暂停.
 */
public class RollPagerView extends RelativeLayout {

    /** 自动翻页间隔，单位毫秒. */
    private static final int ROLL_DELAY = 4000;
    private static final int POINT_SIZE_DP = 6;
    private static final int POINT_SPACE_DP = 4;
    private static final int INDICATOR_MARGIN_DP = 10;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private List<ImageView> mPointViews = new ArrayList<>();
    private ImageLoopAdapter mAdapter;

    /**
     * Posting to the main looper means mRollTask always runs on the UI thread, where the ViewPager
     * may be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRollTask = new Runnable() {
        @Override
        public void run() {
            // The task stops posting itself once the adapter has one image or fewer; only
            // onDataSetChanged, a touch release or a new attach starts it again.
            if (isRollable()) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp2px(INDICATOR_MARGIN_DP);
        addView(mIndicatorLayout, params);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This also runs for the silent recenter jump, but that jump keeps the same image,
                // so the selected dot does not change.
                updatePointViews();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Waiting for SCROLL_STATE_IDLE puts the jump after the page animation ends, so it
                // never cuts into a swipe that is still moving.
                if (state == ViewPager.SCROLL_STATE_IDLE && mAdapter != null) {
                    int current = mViewPager.getCurrentItem();
                    int target = mAdapter.getRecenterPosition(current);
                    if (target != current) {
                        // No animation is used here; the target page shows the same image, so the
                        // user sees no change.
                        mViewPager.setCurrentItem(target, false);
                    }
                }
            }
        });
    }

    /**
     * 设置图片适配器：从第一张开始显示，多于一张时开始自动轮播.
     */
    public void setAdapter(ImageLoopAdapter adapter) {
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        onDataSetChanged();
    }

    /**
     * 适配器的图片变了：重建指示点，回到第一张并重新开始轮播.
     */
    void onDataSetChanged() {
        // Cancelling first leaves at most one pending task, so repeated data changes do not speed
        // up the paging.
        mHandler.removeCallbacks(mRollTask);
        mIndicatorLayout.removeAllViews();
        mPointViews.clear();
        if (mAdapter == null) {
            return;
        }
        int realCount = mAdapter.getRealCount();
        int space = dp2px(POINT_SPACE_DP);
        for (int i = 0; i < realCount; i++) {
            ImageView point = new ImageView(getContext());
            // Dots are spaced with padding rather than margins, POINT_SPACE_DP on each side, so
            // neighbouring dots are twice that far apart.
            point.setPadding(space, 0, space, 0);
            mIndicatorLayout.addView(point);
            mPointViews.add(point);
        }
        // The dots must exist before this call, because updatePointViews colours whatever is in
        // mPointViews at the current page.
        mViewPager.setCurrentItem(mAdapter.getStartPosition(), false);
        updatePointViews();
        if (isRollable()) {
            mHandler.postDelayed(mRollTask, ROLL_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停轮播，松开后重新计时
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger press stops the timer, so the page does not move under the finger.
            mHandler.removeCallbacks(mRollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && isRollable()) {
            // The removal before posting keeps a single pending task, even if the gesture had no
            // matching down.
            mHandler.removeCallbacks(mRollTask);
            mHandler.postDelayed(mRollTask, ROLL_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first avoids a second copy of the task when onDataSetChanged already scheduled
        // one before the view was attached.
        mHandler.removeCallbacks(mRollTask);
        if (isRollable()) {
            mHandler.postDelayed(mRollTask, ROLL_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, no task stays queued on the main looper, so paging stops and the queued
        // Runnable no longer refers to this view.
        mHandler.removeCallbacks(mRollTask);
        super.onDetachedFromWindow();
    }

    private boolean isRollable() {
        return mAdapter != null && mAdapter.getRealCount() > 1;
    }

    private void updatePointViews() {
        if (mAdapter == null) {
            return;
        }
        // With 3 images, current item 451 selects dot 451 % 3 = 1.
        int selected = mAdapter.toRealPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mPointViews.size(); i++) {
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are white at alpha 0x80, about half
            // transparent.
            point.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            int size = dp2px(POINT_SIZE_DP);
            point.setSize(size, size);
            mPointViews.get(i).setImageDrawable(point);
        }
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 6 dp at density 2.75 is 16.5,
        // which becomes 17.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
