/*
 * A generic banner that builds its pages through Holders, maps virtual pager positions to data
 * indexes, and runs its own tap detection and auto-turning timer. setPages installs a new
 * BannerAdapter and rebuilds the dots; when looping, it jumps to the middle of LOOP_TIMES * size
 * virtual pages with mRecentering set, so the jump is not reported. The inner page listener
 * converts each position with toRealPosition before it updates the dots or calls the client
 * listener, and it recenters when a scroll goes idle. dispatchTouchEvent pauses the timer during a
 * touch and reports a down and up without movement beyond the touch slop as onItemClick for the
 * page shown at the down.
 */
package com.brinetor.app.view.autoviewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：ViewPager 加底部的指示点.
 * <p>
 * 页面由 {@link CBViewHolderCreator} 给出的 {@link Holder} 创建；可以循环翻页，
 * {@link #startTurning(long)} 后按间隔自动翻到下一页，手指按住时暂停。
 * 点击（按下后没有拖动就抬起）回调当前页；点击和页面切换回调里的位置都是数据在列表中的位置.
 *
 * @param <T> 页面数据类型.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** 循环时虚拟页数是数据条数的这么多倍，从中间开始，到两头附近时跳回中间. */
    private static final int LOOP_TIMES = 300;
    private static final int INDICATOR_MARGIN_DP = 10;
    private static final int DEFAULT_POINT_SIZE_DP = 6;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private List<ImageView> mPointViews = new ArrayList<>();

    private List<T> mDatas = new ArrayList<>();
    /**
     * Raw type: BannerAdapter casts each holder it creates to Holder<T> with an unchecked cast.
     */
    private CBViewHolderCreator mHolderCreator;
    /**
     * This flag only matters with more than one item; isLooping combines the two conditions.
     */
    private boolean mCanLoop = true;
    /**
     * Index 0 is the unselected image and index 1 the selected one; null selects the default white
     * dots.
     */
    private int[] mPageIndicatorRes;
    /**
     * Value in dp, turned into pixels by buildPointViews; the default 0 puts the dots side by side
     * with no gap.
     */
    private int mIndicatorPadding;

    private OnItemClickListener mOnItemClickListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** 这次按下到现在手指没有移动超过 mTouchSlop，抬起时算一次点击. */
    private boolean mTapping;
    /** 按下时显示的页，点击回调的就是它. */
    private int mTapPosition;
    /** 循环跳回中间时不算一次页面切换. */
    private boolean mRecentering;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Interval in ms, set by startTurning and reused each time the task posts itself or a touch
     * ends.
     */
    private long mTurningTime;
    /**
     * run() checks this flag before doing anything, so stopTurning ends the loop even if a task
     * was already queued.
     */
    private boolean mTurning;
    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            PagerAdapter adapter = mViewPager.getAdapter();
            // 少于两页时不翻，但继续计时，之后设置的页面照样会自动翻
            if (adapter != null && mDatas.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                // Only reached without looping, because recenter keeps a looping pager far from
                // the end: with 3 items, page 2 moves to 3, which is at least the count, so it
                // wraps to 0 with animation.
                if (next >= adapter.getCount()) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // A tap is cancelled once the finger moves farther than this system distance on either
        // axis.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        int margin = dp2px(INDICATOR_MARGIN_DP);
        // Margins on all four sides keep the dots off the edges whichever alignment
        // setPageIndicatorAlign later selects.
        params.setMargins(margin, margin, margin, margin);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(mIndicatorLayout, params);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Scroll positions are reported only when data exists; otherwise toRealPosition
                // would report position 0 for a page that has no data.
                if (mOnPageChangeListener != null && !mDatas.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(toRealPosition(position),
                            positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // mRecentering is true only around the setCurrentItem calls in setPages and
                // recenter, so those jumps neither recolour the dots nor reach the client
                // listener.
                if (mRecentering || mDatas.isEmpty()) {
                    return;
                }
                int realPosition = toRealPosition(position);
                updatePointViews(realPosition);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Recentering runs before the client hears of the idle state, so a client
                    // reading getCurrentItem in that callback sees the settled position.
                    recenter();
                }
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置页面和数据，从第一条数据开始显示.
     *
     * @param holderCreator 为每一页提供 Holder.
     * @param datas 每页一条的数据.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        // A null list becomes an empty list, so the rest of the class can call size and isEmpty
        // without null checks.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        // A new adapter on every call rebuilds all pages from the current creator and data.
        mViewPager.setAdapter(new BannerAdapter());
        buildPointViews();
        if (isLooping()) {
            mRecentering = true;
            // With 4 items this jumps to 150 * 4 = 600, and 600 % 4 = 0, so the first item shows.
            mViewPager.setCurrentItem(LOOP_TIMES / 2 * mDatas.size(), false);
            mRecentering = false;
        }
        // Because the jump above is silent, the dots are set here directly to the first item.
        updatePointViews(0);
        return this;
    }

    /**
     * 是否循环翻页（最后一页之后回到第一页）；只有一条数据时不循环.
     */
    public void setCanLoop(boolean canLoop) {
        // Only a real change rebuilds anything; the rebuild goes back to the first item, and
        // before any setPages call the flag is only stored.
        if (mCanLoop != canLoop) {
            mCanLoop = canLoop;
            if (mHolderCreator != null) {
                setPages(mHolderCreator, mDatas);
            }
        }
    }

    /**
     * 指示点的图片：[0] 未选中，[1] 选中.不设置时用白色圆点.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorRes) {
        mPageIndicatorRes = pageIndicatorRes;
        buildPointViews();
        // With no data getCurrentItem returns -1, so no dot is selected.
        updatePointViews(getCurrentItem());
        return this;
    }

    public void setPointViewVisible(boolean visible) {
        // GONE also removes the row from the layout, not just from view.
        mIndicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 指示点在底部的对齐方式.
     */
    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicatorLayout.getLayoutParams();
        // Passing 0 as the subject clears a RelativeLayout rule, so exactly one of the three
        // alignment rules stays set after each call.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        // Setting the params again requests a new layout so the changed rules take effect.
        mIndicatorLayout.setLayoutParams(params);
    }

    /**
     * @param padding 每个指示点左右两侧的间距，单位dp.
     */
    public void setIndicatorPadding(int padding) {
        mIndicatorPadding = padding;
        buildPointViews();
        updatePointViews(getCurrentItem());
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 页面切换回调，位置是数据在列表中的位置.
     */
    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * 开始自动翻页；已经在翻页时按新的间隔重新计时.
     *
     * @param autoTurningTime 翻页间隔，单位毫秒.
     */
    public void startTurning(long autoTurningTime) {
        // The removal first keeps a single pending task, so calling this twice does not double the
        // speed.
        mHandler.removeCallbacks(mTurningTask);
        mTurning = true;
        mTurningTime = autoTurningTime;
        mHandler.postDelayed(mTurningTask, autoTurningTime);
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurningTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    /**
     * @return 当前页的数据在列表中的位置；没有页面时为 -1.
     */
    public int getCurrentItem() {
        if (mDatas.isEmpty()) {
            return -1;
        }
        return toRealPosition(mViewPager.getCurrentItem());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // 手指按住时暂停自动翻页，松开后重新计时
        if (mTurning) {
            // A stopped banner is not restarted by a touch, because the timer is only paused and
            // resumed while mTurning is true.
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mTurningTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mTurningTask);
                mHandler.postDelayed(mTurningTask, mTurningTime);
            }
        }
        // 点击在这里判断而不是用页面自己的点击事件：页面切换动画可能把页面设成不可用
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTapping = true;
            // The page is captured at the down, before a swipe can change it, so the click reports
            // the page the finger landed on.
            mTapPosition = getCurrentItem();
        }
        // The pager gets every event first and its result is returned unchanged, so tap detection
        // never consumes or blocks a swipe.
        boolean handled = super.dispatchTouchEvent(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isMoved(ev)) {
                    // Once the slop is passed the tap is lost for good, even if the finger comes
                    // back to where it started.
                    mTapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The up position is also checked, which covers an up far from the down with no
                // MOVE in between.
                if (mTapping && !isMoved(ev) && mOnItemClickListener != null
                        && !mDatas.isEmpty()) {
                    mOnItemClickListener.onItemClick(mTapPosition);
                }
                mTapping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mTapping = false;
                break;
            default:
                break;
        }
        return handled;
    }

    private boolean isMoved(MotionEvent ev) {
        // Either axis alone counts: with a slop of 16 px, a move of 10 px across and 20 px down is
        // a move.
        return Math.abs(ev.getX() - mDownX) > mTouchSlop
                || Math.abs(ev.getY() - mDownY) > mTouchSlop;
    }

    private boolean isLooping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int toRealPosition(int position) {
        // With 4 items, virtual page 602 is item 2; an empty list always gives 0.
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    /**
     * 循环时翻到虚拟页的两头附近，就不带动画地跳回中间同一条数据的页.
     */
    private void recenter() {
        if (!isLooping()) {
            return;
        }
        int size = mDatas.size();
        int current = mViewPager.getCurrentItem();
        // With 4 items this fires on pages 0 to 3 and 1196 to 1199; page 1197 jumps to 600 + 1 =
        // 601, the same item.
        if (current < size || current >= (LOOP_TIMES - 1) * size) {
            mRecentering = true;
            mViewPager.setCurrentItem(LOOP_TIMES / 2 * size + current % size, false);
            mRecentering = false;
        }
    }

    private void buildPointViews() {
        mIndicatorLayout.removeAllViews();
        mPointViews.clear();
        // The same dp padding goes on the left and right of each dot.
        int padding = dp2px(mIndicatorPadding);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(padding, 0, padding, 0);
            mIndicatorLayout.addView(point);
            mPointViews.add(point);
        }
    }

    private void updatePointViews(int selected) {
        for (int i = 0; i < mPointViews.size(); i++) {
            ImageView point = mPointViews.get(i);
            boolean isSelected = i == selected;
            if (mPageIndicatorRes != null) {
                // With a custom array, the array must have at least two entries, because index 1
                // is read for the selected dot.
                point.setImageResource(mPageIndicatorRes[isSelected ? 1 : 0]);
            } else {
                point.setImageDrawable(createDefaultPoint(isSelected));
            }
        }
    }

    private Drawable createDefaultPoint(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // The selected dot is opaque white and the others are white at alpha 0x80, about half
        // transparent.
        drawable.setColor(selected ? 0xFFFFFFFF : 0x80FFFFFF);
        int size = dp2px(DEFAULT_POINT_SIZE_DP);
        drawable.setSize(size, size);
        return drawable;
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 指示点的水平对齐方式.
     */
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * 循环时页数放大 {@link #LOOP_TIMES} 倍，每页用 Holder 创建并填充对应的数据.
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Without looping the count equals the data size, so swiping stops at the first and
            // last items.
            return isLooping() ? mDatas.size() * LOOP_TIMES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = toRealPosition(position);
            // A new holder for every page: createView is called first and then UpdateUI with the
            // real index and its data, in the order CBViewHolderCreator documents.
            Holder<T> holder = (Holder<T>) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, mDatas.get(realPosition));
            // The page is added without layout params, so the container applies its own default
            // params.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
