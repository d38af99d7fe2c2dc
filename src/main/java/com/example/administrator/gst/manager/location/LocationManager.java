/*
 * Runs one AMap location request at a time through a singleton and passes the outcome to
 * registered listeners. startRequestLocation builds a fresh client with default options and starts
 * it. The first callback, success or error, stops and destroys that client and then dispatches a
 * MapLocation with STATUS_OK or STATUS_ERROR. mIsLocationing guards start and stop, so a second
 * start while running is ignored and stop does nothing when idle.
 */
package com.example.administrator.gst.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <b>GPS位置信息管理类</b><br/>
 *
 */
public class LocationManager {
	private Context mContext = null;
	private static  LocationManager mLocationManager = null;
	public static  final int STATUS_ERROR = 0;
	/**
	 * STATUS_OK is sent only when AMap reports error code 0; anything else is STATUS_ERROR.
	 */
	public static final int STATUS_OK = 1;
	private boolean mIsLocationing = false;
	/**
	 * Null before the first start; each start makes a new client and each stop destroys it.
	 */
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;
	private List<OnLocationResultListener> mListeners = new ArrayList<OnLocationResultListener>();

	public interface OnLocationResultListener {
		void onLocationResult(int status, MapLocation location);
	}

	private LocationManager(Context mContext) {
		this.mContext = mContext;
	}

	public static LocationManager getInstance(Context context) {
		if (mLocationManager == null) {
			mLocationManager = new LocationManager(context);
		}
		return mLocationManager;
	}

	public void startRequestLocation() {
		if (!mIsLocationing) {
			mIsLocationing = true;
			initLocation();
			mLocationClient.startLocation();
		}
		
	}

	private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// Stopping before dispatch means isFinished is already true in listener
					// callbacks, and a listener may start a new request.
					stopRequestLocation();
					dispatchLocationResult(STATUS_OK, MapLocation.clone(amapLocation));
				
				} else {
					stopRequestLocation();
					dispatchLocationResult(STATUS_ERROR, MapLocation.clone(amapLocation));
				}
			}else {
				stopRequestLocation();
				dispatchLocationResult(STATUS_ERROR, MapLocation.clone(amapLocation));
			}
		}
	};

	private void initLocation() {

		// The application context keeps the client from holding an Activity.
		mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
		// 设置定位参数
		mLocationOption = this.getDefaultOption();
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(mAMapLocationListener);
	}

	/**
	 * 默认定位参数
	 */
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		// 设置为高精度定位模式
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setGpsFirst(false);
		// 设置请求超时时间
		mOption.setHttpTimeOut(30000);

		// Requests continuous 60000 ms (60 s) updates, but the first result stops the client, so
		// each start delivers one fix.
		mOption.setInterval(60000);
		// 设置定位间隔(默认2秒)

		mOption.setNeedAddress(true);
		// 设置是否只定位一次,默认为false
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);

		// Static setter, so it applies to every AMap client in the process.
		AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
		mOption.setSensorEnable(false);

		mOption.setWifiScan(true);

		// 设置是否开启缓存
		mOption.setLocationCacheEnable(true);

		return mOption;
	}

	public void stopRequestLocation() {
		if (mIsLocationing) {
			// Unregisters first, then destroys; clearing the flag makes a repeated stop harmless.
			mLocationClient.unRegisterLocationListener(mAMapLocationListener);
			mLocationClient.onDestroy();// 销毁定位客户端。
			mIsLocationing = false;
		

		}
	}

	public void registerLocationResultListener(OnLocationResultListener listener) {
		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void unRegisterLocationResultListener(OnLocationResultListener listener) {
		synchronized (mListeners) {
			if (mListeners.contains(listener)) {
				mListeners.remove(listener);
			}
		}
	}

	private void dispatchLocationResult(int status, MapLocation location) {
		// The lock is held through all callbacks, so registering from another thread waits for the
		// dispatch to finish.
		synchronized (mListeners) {
			// A copy, so that a listener may unregister inside its callback.
			for (OnLocationResultListener listener : new ArrayList<OnLocationResultListener>(mListeners)) {
				listener.onLocationResult(status, location);
			}
		}
	}

	/**
	 * A running request is not stopped; its result then reaches no one.
	 */
	public void removeAllListener() {
		synchronized (mListeners) {
			mListeners.clear();
		}

	}

	public boolean isFinished() {
		return !mIsLocationing;
	}
}
