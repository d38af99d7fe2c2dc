// Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (com.amap.api:location):
// a fix taken from Android's LocationManager, or an error code. There is no reverse geocoding, so
// the address fields are empty.
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果：坐标、时间、速度，以及错误码（0 为成功）
 */
public class AMapLocation extends Location {

    /** 定位成功 */
    public static final int LOCATION_SUCCESS = 0;
    /** 缺少定位权限 */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** 没有可用的定位结果 */
    public static final int ERROR_CODE_NO_FIX = 13;

    private int mErrorCode = LOCATION_SUCCESS;
    private String mErrorInfo = "success";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.mErrorCode = errorCode;
        this.mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getAoiName() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
