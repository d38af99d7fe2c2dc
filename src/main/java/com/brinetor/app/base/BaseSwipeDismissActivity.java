/*
 * Above HONEYCOMB_MR2, wraps whatever content the activity sets in a SwipeDismissLayout, so a
 * completed dismiss gesture on that layout finishes the activity. On older versions the content is
 * set directly. Both setContentView overloads go through the same version check, so layout ids and
 * views are treated alike.
 */
package com.brinetor.app.base;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.brinetor.app.view.SwipeDismissLayout;

public class BaseSwipeDismissActivity extends BaseActivity {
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
		// Inflates with a null parent, so the root's layout_* attributes from XML are dropped and
		// replaced by the MATCH_PARENT params below.
		addSwipeDismissLayoutContent(LayoutInflater.from(BaseSwipeDismissActivity.this).inflate(layoutResId, null));
	}

	private void addSwipeDismissLayoutContent(View view) {
		// A new wrapper is made on every call, replacing the previous one as the content.
		mSwipeDismissLayout = new SwipeDismissLayout(BaseSwipeDismissActivity.this);
		mSwipeDismissLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mSwipeDismissLayout.setOnDismissedListener(new SwipeDismissLayout.OnDismissedListener() {
			@Override
			public void onDismissed(SwipeDismissLayout layout) {
				BaseSwipeDismissActivity.this.finish();
			}
		});
		super.setContentView(mSwipeDismissLayout);
	}
}
