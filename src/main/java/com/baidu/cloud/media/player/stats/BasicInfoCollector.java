/*
 * Gathers device, network and app details once and serves them as one nested JSON object for the
 * stats reports. The first getInstance call that gets a non-null context builds the single
 * instance, and its constructor fills three inner collectors in order: DeviceInfo, NetworkStat,
 * then AppInfo. Each collector reads its values once at construction and later returns a cached
 * JSONObject from toJson. Only the access key, the SDK version, the video URL and the session time
 * can change afterwards, through the setters. Any failure while collecting is logged and leaves
 * that field null or 0.
 */
package com.baidu.cloud.media.player.stats;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Locale;

import org.json.JSONObject;

/**
 * This class is used to collect the common system information in the runtime
 *
 */
public class BasicInfoCollector {

    /**
     * Process-wide singleton, created lazily by getInstance and never replaced or cleared
     * afterwards.
     */
    private static BasicInfoCollector instance = null;

    private DeviceInfo deviceInfo;
    private NetworkStat networkInfo;
    private AppInfo appInfo;
    private String videoUrl;
    private Context appContext;
    /**
     * Stays 0 until setVideoUrl is first called, so getSessionTime returns "0" before any session
     * starts.
     */
    private long sessionTime = 0;

    /**
     * Uses the application context so the singleton does not hold on to an activity. The three
     * collectors read the system here, once, and StatManager is given the same context before the
     * constructor returns.
     */
    private BasicInfoCollector(Context context) {
        this.appContext = context.getApplicationContext();
        this.deviceInfo = new DeviceInfo(appContext);
        this.networkInfo = new NetworkStat(appContext);
        this.appInfo = new AppInfo(appContext);

        StatManager.getInstance().init(appContext);
    }

    /**
     * Returns null only when no instance exists yet and the context is null. Once an instance
     * exists, the context argument is ignored, so a null context still gets the existing instance.
     */
    public static BasicInfoCollector getInstance(Context context) {

        if (instance == null) {
            if (context != null) {
                instance = new BasicInfoCollector(context);
            } else {
                return null;
            }
        }

        return instance;
    }

    /**
     * Nests the three sections under "device", "network" and "app". If one section throws, the
     * error is logged and the sections already added are still returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("device", deviceInfo.toJson());
            result.put("network", networkInfo.toJson());
            result.put("app", appInfo.toJson());
        } catch (Exception e) {
            Log.d("StatBasicInfo", "" + e.getMessage());
        }

        return result;
    }

    public void setAk(String ak) {
        appInfo.setAk(ak);
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setSdkVersion(String sdkVersion) {
        appInfo.setSdkVersion(sdkVersion);
    }

    /**
     * Returns the epoch milliseconds of the last setVideoUrl call as a decimal string.
     */
    public String getSessionTime() {
        return "" + this.sessionTime;
    }

    /**
     * A null or empty URL keeps the previous URL, but the session time is still reset to now. So
     * every call starts a new session, even one that keeps the old URL.
     */
    public void setVideoUrl(String videoUrl) {
        if (videoUrl != null && !videoUrl.equals("")) {
            this.videoUrl = videoUrl;
        }

        this.sessionTime = System.currentTimeMillis();
    }

    /**
     * Holds OS, hardware, screen, locale and device-identifier values read once in the
     * constructor. The values are never refreshed after that.
     */
    class DeviceInfo {
        private String osType = "android";
        private String osVersion;
        private int osVersionInt;
        private String model;
        private String brand;
        private String arch;
        private int screenWidth;
        private int screenHeight;
        private String language;
        private String uniqueId;
        private String imei;
        private String androidId;
        private String cuid;

        /**
         * Built on the first toJson call and returned unchanged after that.
         */
        private JSONObject cache;

        public DeviceInfo(Context applicationContext) {
            collectDeviceInfo(applicationContext);
        }

        /**
         * The outer try covers the whole sequence, so an exception at any step skips every later
         * step and leaves those fields null or 0. The IMEI and cuid reads have their own try
         * blocks, so a failure in them does not stop the rest.
         */
        private void collectDeviceInfo(Context context) {
            try {
                this.osVersion = android.os.Build.VERSION.RELEASE;
                this.osVersionInt = android.os.Build.VERSION.SDK_INT;
                this.model = android.os.Build.MODEL;
                this.brand = android.os.Build.BRAND;
                this.arch = android.os.Build.CPU_ABI;

                this.language = Locale.getDefault().getLanguage();

                this.androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
                // The unique id is simply the ANDROID_ID value. It is null when that lookup
                // returns null.
                this.uniqueId = androidId;

                DisplayMetrics dm = new DisplayMetrics();
                // From API 17 on, getRealMetrics reports the full display, including the areas
                // taken by system bars. Older versions use getMetrics, which can report a smaller
                // size.
                if (Build.VERSION.SDK_INT >= 17) {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRealMetrics(dm);
                } else {
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(dm);
                }

                // fixed screen height and width
                if (dm.widthPixels > dm.heightPixels) {
                    // Width always holds the shorter side and height the longer, whatever the
                    // orientation. For example, a landscape reading of 1920x1080 is stored as
                    // width 1080 and height 1920.
                    this.screenWidth = dm.heightPixels;
                    this.screenHeight = dm.widthPixels;
                } else {
                    this.screenWidth = dm.widthPixels;
                    this.screenHeight = dm.heightPixels;
                }


                // Reads the device id only when the permission check does not return
                // PERMISSION_DENIED. Otherwise imei stays null, and toJson then leaves the key
                // out.
                if ((context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE))
                    != PackageManager.PERMISSION_DENIED) {
                    try {
                        this.imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                    } catch (Exception e) {
                        Log.d("StatBasicInfo", "" + e.getMessage());
                    }
                }

                // cuid is built only when the "com.baidu.deviceid" setting holds a non-empty
                // value. Otherwise it stays null.
                try {
                    String cuidBase = Settings.System.getString(context.getContentResolver(),
                        "com.baidu.deviceid");
                    if (cuidBase != null && !cuidBase.equals("")) {
                        String cuidAdditional = Settings.System.getString(context.getContentResolver(),
                            "bd_setting_i");
                        if (TextUtils.isEmpty(cuidAdditional)) {
                            cuidAdditional = "0";
                        }
                        // The second setting is reversed character by character, with "0" used
                        // when it is empty. For example, base "X" and second value "abc" give
                        // "X|cba", while base "X" with no second value gives "X|0".
                        StringBuffer sb = new StringBuffer(cuidAdditional);
                        cuid = cuidBase + "|" + sb.reverse().toString();
                    }
                } catch (Exception e) {
                    Log.d("StatBasicInfo", "" + e.getMessage());
                }
            } catch (Exception e) {
                Log.d("StatBasicInfo", "" + e.getMessage());
            }
        }

        /**
         * Null fields are left out of the result, because org.json's put removes the key when the
         * value is null. If a put throws, the partly filled cache is still kept and returned on
         * every later call.
         */
        public JSONObject toJson() {
            if (cache == null) {
                try{
                    cache = new JSONObject();
                    cache.put("osType", osType);
                    cache.put("osVersion", osVersion);
                    cache.put("osVersionInt", osVersionInt);
                    cache.put("model", model);
                    cache.put("brand", brand);
                    cache.put("arch", arch);
                    cache.put("screenWidth", screenWidth);
                    cache.put("screenHeight", screenHeight);
                    cache.put("language", language);
                    cache.put("uniqueId", uniqueId);
                    cache.put("imei", imei);
                    cache.put("androidId", androidId);
                    cache.put("cuid", cuid);
                } catch (Exception e) {
                    Log.d("StatBasicInfo", "" + e.getMessage());
                }
            }

            return cache;
        }
    }

    /**
     * Captures the connection type and mobile operator once, when the collector is built. Later
     * changes in connectivity are not reflected.
     */
    class NetworkStat {
        private String networkType;
        private String operator;
        private String operatorName;

        private JSONObject cache;

        public NetworkStat(Context applicationContext) {
            this.collectNetworkInfo(applicationContext);
        }

        /**
         * Casts the TELEPHONY_SERVICE result straight to TelephonyManager, so if that call fails
         * the exception is caught and logged. networkType is set first, so it keeps its value even
         * if the operator reads fail.
         */
        private void collectNetworkInfo(Context applicationContext) {
            try {

                this.networkType = getNetworkType(applicationContext);
                this.operator = ((TelephonyManager) applicationContext.getSystemService(
                    Context.TELEPHONY_SERVICE)).getNetworkOperator();

                this.operatorName = ((TelephonyManager) applicationContext.getSystemService(
                    Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            } catch (Exception e) {
                Log.d("StatBasicInfo", "" + e.getMessage());
            }
        }

        /**
         * Returns "NONE" when there is no active available network, and "WIFI" when wifi is
         * connected or connecting. For a connected or connecting mobile network it returns "2G",
         * "3G", "4G" or "UNKNOWN". In every other case it returns an empty string.
         */
        public String getNetworkType(Context applicationContext) {
            ConnectivityManager mgr = (
                ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mgr == null) {
                return "NONE";
            }
            NetworkInfo activeInfo = mgr.getActiveNetworkInfo();
            if (activeInfo == null || !activeInfo.isAvailable()) {
                return "NONE";
            }

            // 如果是wifi True
            NetworkInfo wifiInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wifi is checked before mobile, so a device that reports both as connected is classed
            // as "WIFI".
            if (wifiInfo != null) {
                State wifiState = wifiInfo.getState();
                if (wifiState != null) {
                    if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
                        return "WIFI";
                    }
                }
            }

            NetworkInfo netInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null) {
                State state = netInfo.getState();
                String subName = netInfo.getSubtypeName();

                if (state != null) {
                    if (state == State.CONNECTED || state == State.CONNECTING) {
                        // The generation comes from the subtype of the active network, not from
                        // the mobile NetworkInfo read above.
                        switch (activeInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                return "2G";
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                return "3G";
                            // Subtype 13 is the only value mapped to "4G". Any subtype not listed
                            // here falls to "UNKNOWN".
                            case 13:
                                return "4G";
                            default:
                                return "UNKNOWN";
                        }
                    } else {
                        // A mobile network that is neither connected nor connecting gives an empty
                        // string, not "NONE".
                        return "";
                    }
                }
                return "";
                // 不是wifi或mobile
            } else {
                return "";
            }
        }

        /**
         * Cached after the first call. A null operator or network type is left out of the JSON.
         */
        public JSONObject toJson() {

            if (cache == null) {
                try {
                    cache = new JSONObject();
                    cache.put("operator", operator);
                    cache.put("operatorName", operatorName);
                    cache.put("networkType", networkType);
                } catch (Exception e) {
                    Log.d("StatBasicInfo", "" + e.getMessage());
                }
            }

            return cache;
        }
    }

    /**
     * Holds package metadata read once from PackageManager, plus the access key and SDK version
     * that the outer setters supply later.
     */
    class AppInfo {
        private String packageName;
        private String appName;
        private String versionCode;
        private String versionName;
        private String ak;

        private JSONObject cache;

        private String sdkVersion;

        public AppInfo(Context applicationContext) {
            collectAppInfo(applicationContext);
        }

        /**
         * If the package lookup throws, only packageName may already be set. The version fields
         * and app name then stay null.
         */
        private void collectAppInfo(Context applicationContext) {
            try {
                this.packageName = applicationContext.getPackageName();
                PackageManager pm = applicationContext.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                this.versionName = pi.versionName;
                // Concatenating with "" turns the int versionCode into a string, so it appears as
                // a JSON string, for example "42".
                this.versionCode = pi.versionCode + "";
                this.appName = (String) pm.getApplicationLabel(pi.applicationInfo);
            } catch (Exception e) {
                Log.d("StatBasicInfo", "" + e.getMessage());
            }
        }

        /**
         * The four package fields are written only when the cache is first built. ak and
         * sdkVersion are written again on every call, so values set after the first toJson still
         * show up.
         */
        public JSONObject toJson() {

            try {
                if (cache == null) {
                    cache = new JSONObject();
                    cache.put("appName", appName);
                    cache.put("packageName", packageName);
                    cache.put("versionCode", versionCode);
                    cache.put("versionName", versionName);
                }

                cache.put("ak", ak);
                cache.put("sdkVersion", sdkVersion);
            } catch (Exception e) {
                Log.d("StatBasicInfo", "" + e.getMessage());
            }

            return cache;
        }

        /**
         * A null argument is ignored, so once an access key is set it cannot be cleared through
         * this method.
         */
        public void setAk(String ak) {
            if (ak != null) {
                this.ak = ak;
            }
        }

        /**
         * A null argument is ignored, so once set, sdkVersion can only be replaced by another
         * non-null value.
         */
        public void setSdkVersion(String sdkVersion) {
            if (sdkVersion != null) {
                this.sdkVersion = sdkVersion;
            }
        }
    }
}
