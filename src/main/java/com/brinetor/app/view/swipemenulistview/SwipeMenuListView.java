/*
 * Extends ListView with per-row swipe menus by wrapping the caller's adapter in MenuAdapter, which
 * puts every item view inside a SwipeMenuLayout. Touch handling is a small state machine.
 * onInterceptTouchEvent records the down point and closes any open row. checkSwipeStart chooses
 * between a vertical scroll and a horizontal swipe once movement passes the touch slop.
 * onTouchEvent feeds the drag to the touched row and settles it on release. mOpenedView tracks the
 * single open row and is cleared when that row closes or is reused, or when the adapter or
 * direction changes.
 */
package com.brinetor.app.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可以侧滑出菜单的ListView.
 * <p>
 * 每一行的菜单由 {@link SwipeMenuCreator} 创建；横向拖动一行会在行的一侧露出菜单按钮，
 * 松手时拖过菜单宽度一半就停在展开状态，否则收回。同一时间只展开一行，点在别处会先收回已展开的行。
 * 点击菜单按钮回调 {@link OnMenuItemClickListener}，返回 false 时收回菜单，返回 true 时保持展开.
 */
public class SwipeMenuListView extends ListView {

    /** 向左滑，菜单在行的右侧. */
    public static final int DIRECTION_LEFT = 1;
    /** 向右滑，菜单在行的左侧. */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * NONE lasts until the slop is crossed. X means this gesture swipes mTouchView, and Y means it
     * was claimed as vertical and stays a list scroll until the next down.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /** 这次按下只用来收回已展开的行，整个手势都被吞掉. */
    private static final int TOUCH_STATE_CLOSE = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;

    /**
     * Distance in pixels the finger must move before a gesture counts as a swipe or a scroll,
     * taken from the device's ViewConfiguration.
     */
    private int mTouchSlop;
    private int mTouchState = TOUCH_STATE_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset when the swipe began, so dragging an already open row continues from where
     * it is.
     */
    private int mStartOffset;
    /**
     * The row under the last down event, or null when the touch missed every row.
     */
    private SwipeMenuLayout mTouchView;
    /**
     * At most one row is open; this is cleared rather than closed when the adapter changes.
     */
    private SwipeMenuLayout mOpenedView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * @param direction {@link #DIRECTION_LEFT} 或 {@link #DIRECTION_RIGHT}.
     */
    public void setSwipeDirection(int direction) {
        // Visible rows switch now; rows created or reused later pick up the direction in
        // MenuAdapter.getView.
        mDirection = direction;
        mOpenedView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) child).setDirection(direction);
            }
        }
    }

    /**
     * 适配器的每一行会被包进一个带菜单的行视图里，回调中的 position 仍是适配器里的位置.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenedView = null;
        // The caller's adapter is wrapped on every call, and a null adapter stays null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for both the slop checks and the swipe deltas.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mTouchView = findRow(ev.getX(), ev.getY());
                // isOnMenu takes row-local x, hence the row's left edge is subtracted from the
                // event x.
                if (mOpenedView != null) {
                    // 点在已展开菜单的按钮上时交给按钮处理，其余地方只负责收回
                    if (mTouchView != mOpenedView
                            || !mOpenedView.isOnMenu(ev.getX() - mOpenedView.getLeft())) {
                        mOpenedView.smoothClose();
                        mOpenedView = null;
                        mTouchState = TOUCH_STATE_CLOSE;
                        // Intercepting the down sends the rest of the gesture to onTouchEvent,
                        // where TOUCH_STATE_CLOSE swallows it until up or cancel.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only once a horizontal swipe starts; the child that had the touch
                // then receives a cancel and the list takes over.
                if (mTouchState == TOUCH_STATE_NONE && checkSwipeStart(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Returning true for every event keeps this gesture from clicking, scrolling or
        // long-pressing.
        if (mTouchState == TOUCH_STATE_CLOSE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_NONE;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // This path is reached when no child consumed the down, so onInterceptTouchEvent
                // never saw the moves.
                if (mTouchState == TOUCH_STATE_NONE) {
                    checkSwipeStart(ev);
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // Start offset plus total finger delta; a row open at -300 with the finger
                    // moved +100 gives -200 before clamping.
                    mTouchView.swipe(mStartOffset + (int) (ev.getX() - mDownX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    mTouchState = TOUCH_STATE_NONE;
                    mTouchView.settle();
                    // Only a row that settled open is remembered; a row that closed leaves no open
                    // row.
                    mOpenedView = mTouchView.isOpen() ? mTouchView : null;
                    return true;
                }
                // Taps and vertical scrolls reset the state and fall through to ListView for
                // clicks and flings.
                mTouchState = TOUCH_STATE_NONE;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断这次拖动是横向（开始侧滑）还是纵向（交给列表滚动）.
     *
     * @return 是否开始侧滑.
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Vertical wins ties, since dy must pass the slop and be at least as large as dx. With
        // slop 16, dx 20 and dy 20 become a scroll, while dx 20 and dy 10 become a swipe if the
        // row has a menu.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
            mTouchState = TOUCH_STATE_Y;
            return false;
        }
        // A horizontal move on a row without a menu returns false and leaves the state NONE, so
        // later moves are checked again.
        if (Math.abs(dx) > mTouchSlop && mTouchView != null && mTouchView.hasMenu()) {
            mTouchState = TOUCH_STATE_X;
            mStartOffset = mTouchView.getOffset();
            ViewParent parent = getParent();
            if (parent != null) {
                // 不让外层（下拉刷新等）再拦截这次手势
                parent.requestDisallowInterceptTouchEvent(true);
            }
            // 取消列表自己的按下、长按和滚动状态
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // The cancel goes straight to ListView's handler through super, bypassing this class's
            // state logic, and the copy is recycled right after.
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    private SwipeMenuLayout findRow(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // The child index is the adapter position minus the first visible position.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Any child that is not a SwipeMenuLayout gives null, so no swipe starts on it.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /**
     * 菜单按钮被点击.
     */
    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // With no listener this counts as false, so the menu closes.
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.smoothClose();
            // The shared pointer is cleared only when this row is the tracked open one.
            if (mOpenedView == row) {
                mOpenedView = null;
            }
        }
    }

    /**
     * 菜单按钮的点击回调.
     */
    public interface OnMenuItemClickListener {

        /**
         * @param position 行在适配器里的位置.
         * @param menu 该行的菜单.
         * @param index 被点击按钮在菜单里的下标.
         * @return true 保持菜单展开，false 收回菜单.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 把调用方的适配器的每一行包进 {@link SwipeMenuLayout}，其余全部交给原适配器.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View content;
            // Only a wrapper built here can be reused; any other convertView leads to a fresh
            // wrapper.
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                // The inner content view, not the wrapper, is offered to the caller's adapter for
                // recycling.
                content = mAdapter.getView(position, row.getContentView(), parent);
                // 复用给另一条数据的行先收回
                row.closeNow();
                // Picks up a direction change made while the row was off-screen.
                row.setDirection(mDirection);
                if (mOpenedView == row) {
                    mOpenedView = null;
                }
            } else {
                content = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    // The creator runs once per new wrapper, not once per position, so a reused
                    // row keeps the menu it was built with.
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), SwipeMenuListView.this, menu);
                row.setDirection(mDirection);
            }
            row.setContentView(content);
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so ListView recycles wrappers per content type
            // and the caller's adapter gets back content of the matching type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
