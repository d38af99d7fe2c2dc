/*
 * Singleton that notifies registered listeners of login and logout by calling onLoginSuccess or
 * onLoginOut on each, in registration order. Listeners are held strongly and deduplicated by
 * equals, so each add should be paired with a remove.
 */
package com.example.administrator.gst.manager;

import java.util.ArrayList;
import java.util.List;

public class LoginSuccessManager {
	private static LoginSuccessManager mInstance;
	private List<LoginSuccessListener> mLoginSuccessListener = new ArrayList<>();

	/**
	 * Creation is lazy and unsynchronized, so the first call should come from a single thread.
	 */
	public static LoginSuccessManager getInstance() {
		if (mInstance == null) {
			mInstance = new LoginSuccessManager();
		}
		return mInstance;
	}

	public void addLoginChangeListener(LoginSuccessListener mLoginChangeListener) {
		synchronized (mLoginSuccessListener) {
			if (!mLoginSuccessListener.contains(mLoginChangeListener)) {
				mLoginSuccessListener.add(mLoginChangeListener);
			}
		}
	}

	public void removeLoginChangeListener(LoginSuccessListener mLoginChangeListener) {
		synchronized (mLoginSuccessListener) {
			if (mLoginSuccessListener.contains(mLoginChangeListener)) {
				mLoginSuccessListener.remove(mLoginChangeListener);
			}
		}
	}

	/**
	 * Both dispatchers hold the list lock while notifying, so callbacks must not change the
	 * listener list.
	 */
	public void dispatchLoginChanage() {
		synchronized (mLoginSuccessListener) {
			for (LoginSuccessListener listener : mLoginSuccessListener) {
				listener.onLoginSuccess();
			}
		}
	}

	public void dispatchLoginOut() {
		synchronized (mLoginSuccessListener) {
			for (LoginSuccessListener listener : mLoginSuccessListener) {
				listener.onLoginOut();
			}
		}
	}

	public interface LoginSuccessListener {
		void onLoginSuccess();
		void onLoginOut();
	}
}
