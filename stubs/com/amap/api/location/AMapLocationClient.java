// Stand-in for com.amap.api.location.AMapLocationClient of the AMap location SDK
// (com.amap.api:location). The real SDK locates through AMap's servers from cell and Wi-Fi data,
// which cannot work here. This stand-in reports the newest fix that Android's LocationManager
// holds for the GPS and network providers (getLastKnownLocation), on the main thread, once or
// every interval until it is destroyed.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * 定位客户端
 */
public class AMapLocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (mListener != null) {
                mListener.onLocationChanged(getLastLocation());
            }
            // 连续定位：回调里可能已停止定位
            if (mStarted && !mOption.isOnceLocation()) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    /**
     * 开始定位，结果在主线程回调
     */
    public void startLocation() {
        mStarted = true;
        mHandler.removeCallbacks(mLocateTask);
        mHandler.post(mLocateTask);
    }

    /**
     * 停止定位并释放客户端
     */
    public void onDestroy() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
        mListener = null;
    }

    // GPS 与网络定位中时间最新的一个
    private AMapLocation getLastLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_FIX, "没有可用的定位结果");
        }
        return new AMapLocation(best);
    }
}
