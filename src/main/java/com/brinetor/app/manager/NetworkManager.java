/*
 * Tracks whether a network is available by listening for system connectivity broadcasts, and
 * relays each change to registered listeners. getInstance keeps one instance built on the first
 * Context passed in. Nothing is recorded until startReceiver has run, and isNetAvailable reports
 * false until the first connectivity broadcast arrives. Listeners are kept in a list guarded by
 * synchronizing on that list; each gets the current state when it registers and again after every
 * connectivity broadcast. stopMonitor unregisters the receiver.
 */
package com.brinetor.app.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态监听
 *
 */
public class NetworkManager {
	
	private static NetworkManager mLocationManager;
	private Context mContext = null;
	private boolean mIsNetworkConnected;
	private List<OnNetworkChangeListener> mListeners = new ArrayList<OnNetworkChangeListener>();
	
	/**
	 * Not synchronized, and the context from the first call is kept for all later calls, including
	 * the one that registers the receiver.
	 */
	public static NetworkManager getInstance(Context context) {
		if (mLocationManager == null) {
			mLocationManager = new NetworkManager(context);
		}
		return mLocationManager;
	}
	
	private NetworkManager(Context context) {
		mContext = context;
	}
	
	/**
	 * 开启监听参数变化的广播
	 */
	public void startReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			// Registration failures are printed and swallowed, which leaves the state unchanged.
			mContext.registerReceiver(mNetworkReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止网络状态监听
	 */
	public void stopMonitor() {
		// 兼容连续调用两次的问题
		try {
			// Android throws IllegalArgumentException when unregistering a receiver that is not
			// registered; catching it is what makes a second call harmless.
			mContext.unregisterReceiver(mNetworkReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
    /**
     * 网络是否可用
     */
    public boolean isNetAvailable() {
    	return mIsNetworkConnected;
    }
    
    public void registerNetworkChangeListener(OnNetworkChangeListener listener) {
    	synchronized (mListeners) {
			// Duplicate registrations are ignored. A new listener is called at once with the
			// current state while the lock is still held.
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
				listener.OnNetworkChange(mIsNetworkConnected);
			}
		}
    }
    
    public void unRegisterNetworkChangeListener(OnNetworkChangeListener listener) {
    	synchronized (mListeners) {
			if (mListeners.contains(listener)) {
				mListeners.remove(listener);
			}
		}
    }
    
    /**
     * 监听系统发出的网络状态变化的广播
     */
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			// The two Wi-Fi actions are also in the filter but fall through here without effect;
			// only CONNECTIVITY_ACTION recomputes availability and notifies listeners.
			if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connMgr = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
				// Both a missing active network and one that is not available count as
				// disconnected.
				mIsNetworkConnected = activeNetInfo != null
						&& activeNetInfo.isAvailable();
				dispatchNetworkChange();
			}
		}
    };
    

    
    private void dispatchNetworkChange() {
    	synchronized (mListeners) {
    		for (OnNetworkChangeListener listener : mListeners) {
				// Null entries in the list are skipped rather than called.
				if (listener != null) { 
					listener.OnNetworkChange(mIsNetworkConnected);
				}
			}
		}
    }
    
    public interface OnNetworkChangeListener {
    	void OnNetworkChange(boolean isConnected);
    }
}
