/*
 * Stores and reads small app settings through Android SharedPreferences, each value under a
 * caller-given or fixed key. The generic typed getters and setters share one file, named by
 * PREFERENCE_NAME. The other methods each target one fixed file (WEIXIN, ZFB, FG, NEWS, BAG or
 * ZX), so the same key name can hold different values in different files. Every setter writes with
 * commit and returns whether the write succeeded. Every getter opens the file again and returns
 * the stored value, or a default when the key is absent. No state is kept in the class beyond the
 * file-name and key constants.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取保存SharedPreferences中的数据
 *
 */
public class PreferencesUtils {
    /**
     * BAG, FG, NEWS, ZX, WEIXIN and ZFB name separate preference files. BAG also holds the
     * version-reminder keys, and ZX also holds the order flags, token, phone and URL strings under
     * fixed keys.
     */
    private static final String BAG = "bag";
    private static final String FG = "fg";
    private static final String NEWS = "news";
    private static final String FIRST = "first";
    /**
     * Public key names for callers to pass to the generic getters and setters, which keep them in
     * the PREFERENCE_NAME file.
     */
    public static final String PREFERENCE_KEY_PROVINCE = "preference_key_province";
    public static final String PREFERENCE_KEY_CITY = "preference_key_city";
    public static final String PREFERENCE_KEY_AREA = "preference_key_area";
    public static final String PREFERENCE_KEY_STREET = "preference_key_street";
    /**
     * Not final. Every generic put/get method and containsKey reads this name at call time, so
     * reassigning it sends them all to another file, and values written earlier stay in the old
     * file.
     */
    public static String PREFERENCE_NAME = "com.brinetor.ssfk_preferences";
    private static final String WEIXIN = "weixin";
    private static final String ZFB = "ZFB";
    private static final String ZX = "zx";

    /**
     * commit writes synchronously and returns whether the value reached storage, blocking the
     * calling thread on disk I/O, unlike apply. Every setter in this class uses the same
     * edit-put-commit sequence on a fresh Editor.
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    /**
     * getSharedPreferences returns the process-wide cached instance for a name, so reopening the
     * file on each call only loads from disk the first time.
     */
    public static String getString(Context context, String key,
                                   String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        // If the key was stored with another type, SharedPreferences throws ClassCastException
        // instead of returning the default. This holds for every typed getter here.
        return settings.getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * An absent key reads as -1, so a stored -1 cannot be told apart from a missing key. Use
     * containsKey when that matters.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Same -1 default as getInt, widened to a long.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, defaultValue);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        // The int literal -1 widens to -1.0f, so this method has the same ambiguity as getInt.
        return getFloat(context, key, -1);
    }

    public static float getFloat(Context context, String key,
                                 float defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Checks only the PREFERENCE_NAME file. Keys written by the Wx, Zfb, FG, News, Bag or ZX
     * methods live in other files and are not seen here.
     */
    public static boolean containsKey(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    /**
     * 微信
     *
     * @param context
     * @return
     */
    public static boolean getWxBoolean(Context context, String key,
                                       boolean defaultValue) {
        // Reads from the WEIXIN file, not the generic one, so the same key may hold a different
        // value when read with getBoolean.
        SharedPreferences settings = context.getSharedPreferences(
                WEIXIN, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * Writes only to the WEIXIN file. Read the value back with getWxBoolean, not getBoolean.
     */
    public static boolean putWxBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                WEIXIN, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * ZFB
     *
     * @param context
     * @return
     */
    public static boolean getZfbBoolean(Context context, String key,
                                        boolean defaultValue) {
        // Same pattern as the WEIXIN pair, against the ZFB file.
        SharedPreferences settings = context.getSharedPreferences(
                ZFB, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static boolean putZfbBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZFB, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * FG-file pair. The FG and NEWS methods follow the same pattern as the WEIXIN pair, each on
     * its own file.
     */
    public static boolean putFGBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                FG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getFGBoolean(Context context, String key,
                                       boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                FG, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    public static boolean putNewsBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                NEWS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getNewsBoolean(Context context, String key,
                                         boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                NEWS, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 购物车
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putBagBoolean(Context context, String key, boolean value) {
        // Shares the BAG file with the version-reminder keys. A boolean written here under
        // key_remindvilidtime would make the getLong in getRemindVilidTime throw
        // ClassCastException.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBagBoolean(Context context, String key,
                                        boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    /**
     * 是否需要提醒版本更新
     *
     * @param context
     * @return
     */
    public static boolean putRemindVersionUpdate(Context context, boolean bool) {
        // Fixed key in the BAG file. The caller supplies only the flag.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_remindversionupdate", bool);
        return editor.commit();
    }

    public static boolean getRemindVersionUpdate(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE);
        // Defaults to true, so the reminder is on until something writes false.
        return settings.getBoolean("key_remindversionupdate", true);
    }

    /**
     * 是否关闭了提醒 有效时间
     *
     * @param context
     * @return
     */
    public static boolean putRemindVilidTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE).edit();
        // Stores an expiry, not the given time: 7 * 24 * 3600000 = 604,800,000 ms (seven days) is
        // added. The product is computed in int, where it fits below 2,147,483,647, and only then
        // widened to long. For example, a time of 1,000,000 stores 605,800,000.
        editor.putLong("key_remindvilidtime", time + 7 * 24 * 3600000);
        return editor.commit();
    }

    public static long getRemindVilidTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                BAG, Context.MODE_PRIVATE);
        // When nothing has been stored, the default is the moment of the call, so an unset
        // reminder reads as the current time rather than 0.
        return settings.getLong("key_remindvilidtime", System.currentTimeMillis());
    }


    /**
     * Shares the ZX file with the fixed-key methods below. For example, passing key_waitsend here
     * reads and writes the same entry as putWaitSendBoolean.
     */
    public static boolean putZXBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getZXBoolean(Context context, String key,
                                        boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

    //待发货
    public static boolean putWaitSendBoolean(Context context, boolean bool) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_waitsend", bool);
        return editor.commit();
    }
    /**
     * Fixed key key_waitsend in the ZX file. The caller picks the default returned when the key is
     * unset.
     */
    public static boolean getWaitSendBoolean(Context context, boolean defaultBool) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean("key_waitsend", defaultBool);
    }

    /**
     * 待收货
     * @param bool
     * @return
     */
    public static boolean putWaitReceiveBoolean(Context context, boolean bool) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_waitreceive", bool);
        return editor.commit();
    }
    /**
     * Same fixed-key pattern under key_waitreceive, and key_backorder below.
     */
    public static boolean getWaitReceiveBoolean(Context context,boolean defaultBool) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean("key_waitreceive", defaultBool);
    }

    /**
     * 退货订单
     * @param context
     * @param bool
     * @return
     */
    public static boolean putBackOrderBoolean(Context context, boolean bool) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_backorder", bool);
        return editor.commit();
    }
    public static boolean getBackOrderBoolean(Context context,boolean defaultBool) {
        SharedPreferences settings = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE);
        return settings.getBoolean("key_backorder", defaultBool);
    }

    // 保存token
    public static boolean saveToken(Context context, String token) {
        // Stored in the ZX file. Passing null to Editor.putString is equivalent to removing the
        // key, so getToken then returns the empty string.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_accesstoken", token);
        return editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no token was saved, unlike getString(context,
        // key).
        return setting.getString("key_accesstoken", "");

    }

    // 保存tel
    public static boolean setTel(Context context, String token) {
        // The value passed as token is stored under key_tel, and getTel returns an empty string
        // when it is unset.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_tel", token);
        return editor.commit();
    }

    public static String getTel(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_tel", "");

    }

    // 保存ShareUrl
    public static boolean setShareDocUrl(Context context, String url) {
        // Each URL setter uses its own key in the ZX file. Every matching getter returns an empty
        // string when its key is unset.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_shareurl", url);
        return editor.commit();
    }

    public static String getShareDocUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_shareurl", "");

    }

    // 保存安全签到ShareUrl
    public static boolean setSafeUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_shareurl_safe", url);
        return editor.commit();
    }

    public static String getSafeUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_shareurl_safe", "");

    }

    // 保存注册分享ShareUrl
    public static boolean setShareRegUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_shareurl_regi", url);
        return editor.commit();
    }

    public static String getShareRegUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_shareurl_regi", "");

    }

    // 保存看诊分享ShareUrl
    public static boolean setShareSerDetUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_shareurl_servicedet", url);
        return editor.commit();
    }

    public static String getShareSerDetUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_shareurl_servicedet", "");

    }

    // 版本号
    public static boolean setVersionNum(Context context, String url) {
        // The version number is kept as a plain string. Nothing here parses or compares it.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_version_num", url);
        return editor.commit();
    }

    public static String getVersionNum(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_version_num", "");

    }

    // 是否升级
    public static boolean setIsUpdate(Context context, String url) {
        // Stored as a string under key_version_isupdata, not as a boolean. Read it with
        // getIsUpdate, because getZXBoolean on this key would throw ClassCastException.
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_version_isupdata", url);
        return editor.commit();
    }

    public static String getIsUpdate(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_version_isupdata", "");

    }

    // 下载URL
    public static boolean setDownUrl(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                ZX, Context.MODE_PRIVATE).edit();
        editor.putString("key_version_url", url);
        return editor.commit();
    }

    /**
     * Returns an empty string when no download URL is stored.
     */
    public static String getDownUrl(Context context) {
        SharedPreferences setting = context.getSharedPreferences(ZX,
                Context.MODE_PRIVATE);
        return setting.getString("key_version_url", "");

    }


}
