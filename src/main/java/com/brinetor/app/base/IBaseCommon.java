/*
 * Declares the display operations a screen helper offers: the top bar title, background and left
 * and right buttons, long and short toasts, empty-state panels, a loading animation, and an error
 * panel with a retry listener. Most text-bearing operations come in both a resource id form and a
 * String form. BaseView's helper methods mirror most of these signatures by name.
 */
package com.brinetor.app.base;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IBaseCommon {
	/**
	 * These two right-button forms take both an icon and a name, unlike the name-only and
	 * icon-only forms further down.
	 */
	void setTopBarRightButton(int iconRes, int NameRes,  View.OnClickListener listener);
	void setTopBarRightButton(String iconRes, int NameRes,  View.OnClickListener listener);
	void setTopBarTitle(String title);
	void setTopBarTitle(int title);
	void setTopBarRightButton(String NameRes, View.OnClickListener listener);
	void setTopBarRightIconButton(int iconRes, View.OnClickListener listener);
	void setTopBarTitle(String title, int color);
	void setTopBarTitle(int title, int color);
	void setTopBarTitle(String title, int color, View.OnClickListener listener);
	void setTopBarBackgroundColor(int color);
	void setTopBarBackground(Drawable drawable);
	void setTopBarBackgroundResource(int resId);
	void setTopBarRightButton(int NameRes, View.OnClickListener listener);
	void setRightBtnVisiblle(boolean canVisibility);
	void hideLeftButton();
	void initTopBarLeftButton();
	void setTopBarLeftButton(int resId);
	void setTopBarLeftButton(int resId, View.OnClickListener listener);
	void showLongToast(String message);
	void showLongToast(int message);
	void showShortToast(String message);
	void showShortToast(int message);
	void showEmpty(String message);
	void showEmpty(int message);
	void hideEmpty();
	/**
	 * Integer-id form of the empty panel. The String forms below add a showBtn flag, and the
	 * longer ones add a description and a second listener.
	 */
	void showEmpty(int resId, int message, int message2, View.OnClickListener listener);
	void showEmpty(int resId, String message, String message2, View.OnClickListener listener, boolean showBtn);
	void showEmpty(int resId, String message, String messageDescipe, String message2, View.OnClickListener listener, boolean showBtn);
	void showEmpty(int resId, String message, String messageDescipe, String message2, View.OnClickListener listener, View.OnClickListener listen2, boolean showBtn);
	void showLoadViewAnimation(int resId);
	void showLoadViewAnimation(String msg);
	void hideLoadViewAnimation();
	void showErrorWithRetry(int resId, View.OnClickListener listener);
	void showErrorWithRetry(String resId, View.OnClickListener listener);
	void showErrorWithRetry(int resId, String message, View.OnClickListener listener);
	void setEmptyBg(int resId);
	
	
}
