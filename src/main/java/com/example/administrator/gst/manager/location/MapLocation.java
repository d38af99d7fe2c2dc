/*
 * Snapshot of an AMap fix, filled field by field in clone so listeners get a plain object after
 * LocationManager destroys the client. Fields are assigned only in clone and exposed through
 * getters, so a snapshot does not change after it is created. isEquals treats two snapshots as the
 * same fix when coordinates and timestamp match exactly.
 */
package com.example.administrator.gst.manager.location;

import com.amap.api.location.AMapLocation;

public class MapLocation {
    private String mAddress = null;
    private String mProvince = null;
    private String mCity = null;
    private String mDistrict = null;
    private String mStreet = null;
    private float mSpeed = 0;
    private double mLongitude = 0;// 经度
    private String mPoiName = null;
    private String mErrorMessage = null;
    /**
     * 0 means success; LocationManager maps it to STATUS_OK.
     */
    private int mErrorCode = 0;
    /**
     * Copied from AMapLocation.getTime; isEquals compares it exactly.
     */
    private long mTime = 0;
    private String mCountry = null;
    private String mAoiinfo = null;
    private double mLatitude = 0;// 纬度

    /**
     * Lists every field, for logging.
     */
    @Override
    public String toString() {
        return "MapLocation [mAddress=" + mAddress + ", mProvince=" + mProvince + ", mCity=" + mCity + ", mDistrict="
                + mDistrict + ", mStreet=" + mStreet + ", mSpeed=" + mSpeed + ", mLongitude=" + mLongitude + ", mPoiName="
                + mPoiName + ", mErrorMessage=" + mErrorMessage + ", mErrorCode=" + mErrorCode + ", mTime=" + mTime
                + ", mCountry=" + mCountry + ", mAoiinfo=" + mAoiinfo + ", mLatitude=" + mLatitude + "]";
    }

    /**
     * aMapLocation must be non-null, since every field is read from it; AMap's AOI name lands in
     * mAoiinfo.
     */
    public static MapLocation clone(AMapLocation aMapLocation) {
        MapLocation bean = new MapLocation();
        bean.mCountry = aMapLocation.getCountry();
        bean.mProvince = aMapLocation.getProvince();
        bean.mCity = aMapLocation.getCity();
        bean.mDistrict = aMapLocation.getDistrict();
        bean.mAoiinfo = aMapLocation.getAoiName();
        bean.mAddress = aMapLocation.getAddress();
        bean.mStreet =aMapLocation.getStreet();
        bean.mLatitude = aMapLocation.getLatitude();
        bean.mSpeed = aMapLocation.getSpeed();
        bean.mTime = aMapLocation.getTime();
        bean.mLongitude = aMapLocation.getLongitude();
        bean.mErrorMessage = aMapLocation.getErrorInfo();
        bean.mErrorCode = aMapLocation.getErrorCode();
        bean.mPoiName = aMapLocation.getPoiName();
        return bean;
    }

    /**
     * Doubles are compared with ==, and address and error fields are ignored; e.g. equal
     * coordinates with times 1000 and 1001 give false.
     */
    public boolean isEquals(MapLocation location) {
        if (location == null) {
            return false;
        }
        if (this.mLongitude == location.mLongitude && this.mLatitude == location.mLatitude && this.mTime == location.getTime()) {
            return true;
        }
        return false;
    }


    public String getPoiName() {
        return mPoiName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getAoiinfo() {
        return mAoiinfo;
    }

    public String getCountry() {
        return mCountry;
    }


    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public double getLatitude() {
        return mLatitude;
    }


    public double getLongitude() {
        return mLongitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public long getTime() {
        return mTime;
    }

}
