// Stand-in for com.amap.api.location.AMapLocationClientOption of the AMap location SDK
// (com.amap.api:location). Only the interval and the once-only switch change what the stand-in
// client does; the other settings concern AMap's own positioning and are accepted and ignored.
package com.amap.api.location;

/**
 * 定位参数
 */
public class AMapLocationClientOption {

    /** 定位模式 */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** 定位请求协议 */
    public enum AMapLocationProtocol {
        HTTP
    }

    private long mInterval = 2000;
    private boolean mOnceLocation = false;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        return this;
    }

    /**
     * 连续定位的间隔（毫秒）
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    /**
     * 是否只定位一次
     */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
    }
}
