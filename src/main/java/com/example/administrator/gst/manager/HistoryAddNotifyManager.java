/*
 * Lazily created singleton that keeps a list of history listeners and calls each one when
 * dispatchHistoryChanage runs. Add, remove and dispatch all lock on the list itself. Listeners
 * stay referenced until removed, so each add needs a matching remove.
 */
package com.example.administrator.gst.manager;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddNotifyManager {
	private static HistoryAddNotifyManager mInstance;
	private List<HistoryAddNotifyListener> mHistoryAddNotifyListener = new ArrayList<>();

	/**
	 * Creation is unsynchronized, so the first call belongs on one thread.
	 */
	public static HistoryAddNotifyManager getInstance() {
		if (mInstance == null) {
			mInstance = new HistoryAddNotifyManager();
		}
		return mInstance;
	}

	public void addHistoryChangeListener(HistoryAddNotifyListener mLoginChangeListener) {
		synchronized (mHistoryAddNotifyListener) {
			if (!mHistoryAddNotifyListener.contains(mLoginChangeListener)) {
				mHistoryAddNotifyListener.add(mLoginChangeListener);
			}
		}
	}

	public void removeHistoryChangeListener(HistoryAddNotifyListener mLoginChangeListener) {
		synchronized (mHistoryAddNotifyListener) {
			if (mHistoryAddNotifyListener.contains(mLoginChangeListener)) {
				mHistoryAddNotifyListener.remove(mLoginChangeListener);
			}
		}
	}

	public void dispatchHistoryChanage() {
		synchronized (mHistoryAddNotifyListener) {
			// Callbacks run while the lock is held, so a callback must not add or remove
			// listeners.
			for (HistoryAddNotifyListener listener : mHistoryAddNotifyListener) {
				listener.onHistoryNotify();
			}
		}
	}

	public interface HistoryAddNotifyListener {
		void onHistoryNotify();
	}
}
