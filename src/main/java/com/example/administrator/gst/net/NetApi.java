/*
 * Builds NetTask requests and attaches a signed "system" parameter to each one. Every public
 * factory passes to getSecretNetTast, which joins host and path into the URL, hands setNetMethod 1
 * (post factories) or 0 (getGetNetTask), and makes sure a parameter map exists. addSecretPrams
 * then hashes the parameters together with the path, a millisecond timestamp and the user's secret
 * from UserInfoManager. It writes that hash and the app version into the same map before the map
 * is added to the task.
 */
package com.example.administrator.gst.net;

import android.content.Context;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.manager.AppConfigManager;
import com.example.administrator.gst.manager.UserInfoManager;
import com.brinetor.app.net.NetTask;
import com.brinetor.app.utils.AppLog;
import com.brinetor.app.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统网络接口的一些参数基类
 * Feature:
 * 1、设置请求基类
 *  2、拼接秘钥
 * <p>
 */
public class NetApi {

    private static final String TAG = "NetApi";

    /**
     * 返回参数
     *
     * @return
     */
    public static Map<String, String> getParams() {
        // A TreeMap iterates keys in ascending natural order, so parameters built here appear
        // sorted in the signed text, e.g. keys "page" and "id" are signed as "id:...,page:...".
        return new TreeMap<String, String>();
    }

    /**
     * 获取POST方式网络请求体
     *
     * @param clazz 解析基类
     * @param path  接口URL后缀
     * @param datas 业务请求参数
     * @return
     */
    public static NetTask getPostNetTask(String path, Map<String, String> datas, Class<?> clazz) {
        // Uses the application context from MyApplication and the fixed AppConfigManager.HOST, so
        // callers without a Context still get a signed request.
        return getSecretNetTast(MyApplication.getInstance().getApplicationContext(), AppConfigManager.HOST, datas, path, clazz, 1, true);
    }

    /**
     * 获取POST方式网络请求体
     *
     * @param context 上下文
     * @param clazz   解析基类
     * @param path    接口URL后缀
     * @param datas   业务请求参数
     * @return
     */
    public static NetTask getPostNetTask(Context context, String path, Map<String, String> datas, Class<?> clazz) {
        return getSecretNetTast(context, AppConfigManager.HOST, datas, path, clazz, 1, true);
    }

    /**
     * @param context
     * @param path
     * @param datas
     * @param clazz
     * @param needSecret
     */
    public static NetTask getPostNetTask(Context context, String path, Map<String, String> datas, Class<?> clazz, boolean needSecret) {
        return getSecretNetTast(context, AppConfigManager.HOST, datas, path, clazz, 1, needSecret);
    }

    /**
     * 获取post方式网络请求体
     *
     * @param context
     * @param hsot    接口host
     * @param datas   业务请求参数
     * @param path    接口URL后缀
     * @param clazz   http请求基类
     */
    public static NetTask getPostNetTask(Context context, String hsot, Map<String, String> datas, String path, Class<?> clazz) {
        return getSecretNetTast(context, hsot, datas, path, clazz, 1, true);
    }


    /**
     * 获取post方式网络请求体
     *
     * @param context
     * @param hsot    接口host
     * @param datas   业务请求参数
     * @param path    接口URL后缀
     * @param clazz   http请求基类
     * @param encrypt
     */
    public static NetTask getPostNetTask(Context context, String hsot, Map<String, String> datas, String path, Class<?> clazz, boolean encrypt) {
        return getSecretNetTast(context, hsot, datas, path, clazz, 1, encrypt);
    }

    /**
     * 获取GET方式网络请求体
     *
     * @param clazz 解析基类
     * @param path  接口URL后缀
     * @param datas 业务请求参数
     * @return
     */
    public static NetTask getGetNetTask(Context context, String hsot, Map<String, String> datas, String path, Class<?> clazz) {
        return getSecretNetTast(context, hsot, datas, path, clazz, 0, true);
    }

    /**
     * 获取明网方式网络请求体
     *
     * @param context
     * @param hsot
     * @param datas
     * @param path
     * @param clazz
     * @param netMethod
     * @return
     */
    private static NetTask getSecretNetTast(Context context, String hsot, Map<String, String> datas, String path, Class<?> clazz, int netMethod, boolean encrypt) {
        NetTask task = NetTask.createNetTask(hsot + path, clazz).setNetMethod(netMethod);
        // A null map is replaced by an empty TreeMap, so the signing step always has a map to
        // write the "system" entry into.
        if (datas == null) {
            datas = getParams();
        }
        // Signing must run before addParams so the "system" entry is already in the map the task
        // receives.
        addSecretPrams(context, datas, path);
        task.addParams(datas);
        return task;
    }


    /**
     * 添加秘钥
     */

    private static void addSecretPrams(Context context, Map<String, String> datas, String host) {
        // time is read once and used both inside the signed text and as the sent "time" field, so
        // the two always carry the same value.
        String sign = "", time = System.currentTimeMillis() + "";
        if (datas != null) {
            // The secret appears only in the hashed text and is never put into the map itself.
            sign = getParamsValue(datas, host, time, UserInfoManager.getInstance(context).getSecret());
        }
        // The value sent is this single MD5; the md5(sign) on the "sign end" log line is only
        // logged.
        sign = md5(sign);
        AppLog.d("sign start = " + sign);
        AppLog.d("sign end = " + md5(sign));
        JSONObject json = new JSONObject();
        try {
            json.put("ver", Utils.getVerName(MyApplication.getInstance().getApplicationContext()));
            json.put("sign", sign);
            json.put("key", "");
            json.put("time", time);
            // "system" is added after the hash is taken, so it is not part of the signed text; a
            // JSONException skips this entry and the request goes out without it.
            datas.put("system", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "key:value," for each entry in the map's iteration order, then method, time and
     * secret; e.g. {id=5}, path "index/index", time "1700", secret "s" gives
     * "id:5,method:index/index,time:1700,secret:s". The host parameter receives the request path.
     */
    private static String getParamsValue(Map<String, String> datas, String host, String time, String token) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : datas.entrySet()) {
            sb.append(entry.getKey() + ":");
            sb.append(entry.getValue());
            sb.append(",");
        }
        sb.append("method:" + host);
        sb.append(",");
        sb.append("time:" + time);
        sb.append(",");
        sb.append("secret:" + token);
        return sb.toString();
    }

    private static String md5(String clearString) {
        MessageDigest messageDigest;

        byte[] hashedBytes;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            hashedBytes = messageDigest.digest(clearString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder digest = new StringBuilder(hashedBytes.length * 2);
        for (byte b : hashedBytes) {
            // b & 0xFF maps the signed byte to 0..255; values below 0x10 would give one hex digit,
            // so a "0" is added first, e.g. byte 10 becomes "0a" and byte -1 becomes "ff", keeping
            // the result at 32 characters.
            if ((b & 0xFF) < 0x10)
                digest.append("0");
            digest.append(Integer.toHexString(b & 0xFF));
        }
        return digest.toString().toLowerCase();
    }
}
