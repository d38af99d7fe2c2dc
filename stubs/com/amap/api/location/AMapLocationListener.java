// Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK
// (com.amap.api:location): the location result callback.
package com.amap.api.location;

/**
 * 定位结果回调
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
