/*
 * Singleton hub that broadcasts home screen page changes to registered listeners. It can show
 * another page by type and id, show a content page with an arbitrary payload, or hide. Every
 * listener implements all three callbacks, and dispatch calls them in registration order while
 * holding the list lock. Registration ignores duplicates and keeps strong references until
 * removal.
 */
package com.example.administrator.gst.manager;

import java.util.ArrayList;
import java.util.List;

public class HomeOtherPageManager {
	private static HomeOtherPageManager mInstance;
	private List<HomeOtherPageListener> mHomeOtherPageListener = new ArrayList<>();

	/**
	 * Created on first use without locking, so first access should come from one thread.
	 */
	public static HomeOtherPageManager getInstance() {
		if (mInstance == null) {
			mInstance = new HomeOtherPageManager();
		}
		return mInstance;
	}
	
	public void addHomeOtherPageListener(HomeOtherPageListener mLoginChangeListener) {
		synchronized (mHomeOtherPageListener) {
			// contains uses equals, so a listener equal to one already present is not added twice.
			if (!mHomeOtherPageListener.contains(mLoginChangeListener)) {
				mHomeOtherPageListener.add(mLoginChangeListener);
			}
		}
	}

	public void removeHomeOtherPageListener(HomeOtherPageListener mLoginChangeListener) {
		synchronized (mHomeOtherPageListener) {
			if (mHomeOtherPageListener.contains(mLoginChangeListener)) {
				mHomeOtherPageListener.remove(mLoginChangeListener);
			}
		}
	}
	
	public void dispatchShowHomeOtherPageChanage(int type, int id) {
		synchronized (mHomeOtherPageListener) {
			// Runs under the lock, so a listener must not register or unregister from inside a
			// callback.
			for (HomeOtherPageListener listener : mHomeOtherPageListener) {
				listener.showOtherPage(type, id);
			}
		}
	}
	
	public void dispatchHideHomeOtherPageChanage() {
		synchronized (mHomeOtherPageListener) {
			for (HomeOtherPageListener listener : mHomeOtherPageListener) {
				listener.hide();
			}
		}
	}
	
	public void dispatchShowHomeContentPageChanage(int type, Object data) {
		synchronized (mHomeOtherPageListener) {
			for (HomeOtherPageListener homeOtherPageListener : mHomeOtherPageListener) {
				homeOtherPageListener.showContentPage(type, data);
			}
		}
	}

	public interface HomeOtherPageListener {
		void showOtherPage(int type, int id);
		void showContentPage(int type, Object data);
		void hide();
	}
}
