/*
 * Gives fragment activities the same swipe-to-finish wrapping as BaseSwipeDismissActivity. It also
 * adds getContentLayoutId, which returns the id of the view that holds the content. Above
 * HONEYCOMB_MR2 this is the wrapper's fixed id, and an empty wrapper is created if no content has
 * been set yet. On older versions it is android.R.id.content.
 */
package com.brinetor.app.base;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brinetor.app.view.SwipeDismissLayout;

public class BaseSwipeDismissFragmentActivity extends BaseFragmentActivity {
	private SwipeDismissLayout mSwipeDismissLayout = null;

	@Override
	public void setContentView(int layoutResId) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			addSwipeDismissLayoutContent(layoutResId);
		} else {
			super.setContentView(layoutResId);
		}
	}

	@Override
	public void setContentView(View view) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			addSwipeDismissLayoutContent(view);
		} else {
			super.setContentView(view);
		}
	}

	private void addSwipeDismissLayoutContent(int layoutResId) {
		// Inflates with a null parent, so the root's XML layout params are dropped and replaced by
		// MATCH_PARENT.
		addSwipeDismissLayoutContent(LayoutInflater.from(BaseSwipeDismissFragmentActivity.this).inflate(layoutResId, null));
	}
	
	private void addSwipeDismissLayoutContent(View view) {
		mSwipeDismissLayout = new SwipeDismissLayout(BaseSwipeDismissFragmentActivity.this);
		// Both builders set this same id, so getContentLayoutId returns one value whichever path
		// created the wrapper.
		mSwipeDismissLayout.setId(0xFFFFFF);
		mSwipeDismissLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mSwipeDismissLayout.setOnDismissedListener(new SwipeDismissLayout.OnDismissedListener() {
			@Override
			public void onDismissed(SwipeDismissLayout layout) {
				BaseSwipeDismissFragmentActivity.this.finish();
			}
		});
		super.setContentView(mSwipeDismissLayout);
	}
	/**
	 * Builds a wrapper with no child so that a container with the fixed id exists; it still
	 * finishes the activity when dismissed.
	 */
	private void addSwipeDismissLayoutContent() {
		mSwipeDismissLayout = new SwipeDismissLayout(BaseSwipeDismissFragmentActivity.this);
		mSwipeDismissLayout.setId(0xFFFFFF);
		mSwipeDismissLayout.setOnDismissedListener(new SwipeDismissLayout.OnDismissedListener() {
			@Override
			public void onDismissed(SwipeDismissLayout layout) {
				BaseSwipeDismissFragmentActivity.this.finish();
			}
		});
		super.setContentView(mSwipeDismissLayout);
	}
	
	public int getContentLayoutId() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			// If this runs before setContentView, an empty wrapper becomes the content. A later
			// setContentView builds a new wrapper with the same id and replaces it.
			if (mSwipeDismissLayout == null) {
				addSwipeDismissLayoutContent();
			}
			return mSwipeDismissLayout.getId();
		} else {
			// Older versions never create a wrapper, so the platform content frame is returned.
			return android.R.id.content;
		}
	}
}
