/*
 * ScrollView that passes every scroll change to an optional OnScrollingListener and tells separate
 * listeners when the view reaches the bottom or the top. The bottom is reached when the last
 * child's bottom edge lines up with the bottom of the visible, scrolled area.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView{
	private OnScrollingListener mOnScrollingListener;
	public void setOnScrollingListener(OnScrollingListener mOnScrollingListener) {
		this.mOnScrollingListener = mOnScrollingListener;
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View view = (View) getChildAt(getChildCount() - 1);
		// Zero when height plus scroll offset meets the child's bottom, e.g. child bottom 2000,
		// height 800 and scrollY 1200 give 0.
		int distance = view.getBottom()
				- (getHeight() + getScrollY());
		// The generic listener runs before super.onScrollChanged and gets the raw new and old
		// offsets.
		if(this.mOnScrollingListener != null)
			this.mOnScrollingListener.OnScrolling(l, t, oldl, oldt);
		// Bottom takes priority over top, so content shorter than the view reports bottom only.
		super.onScrollChanged(l, t, oldl, oldt);
		// Both edge callbacks only ever pass true, and nothing reports leaving the bottom or the
		// top.
		if (distance == 0) {
			// 滑动到底部
			if (onScrollToBottom != null) {
				onScrollToBottom.onScrollBottomListener(true);
			}
		} else if (getScrollY() == 0) {
			// 滑动到头部
			if (onScrollToTop != null) {
				onScrollToTop.OnScrollToTopListener(true);
			}
		}
	}

	public interface OnScrollingListener {
		void OnScrolling(int l, int t, int oldl, int oldt);
	}
	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}

	public interface OnScrollToTopListener{
		void OnScrollToTopListener(boolean isToTop);
		
	}
	private OnScrollToBottomListener onScrollToBottom;
	private OnScrollToTopListener onScrollToTop;
	

	public void setOnScrollToBottomLintener(
			OnScrollToBottomListener listener) {
		onScrollToBottom = listener;
	}

	public void setOnScrollToTopListener(
			OnScrollToTopListener onScrollToTop) {
		this.onScrollToTop = onScrollToTop;
	}
	
}
