/*
 * Stores Java-serialized objects in preferences as Base64 strings under a caller-chosen key,
 * reading and writing them through PreferencesUtils. Two layouts are used. List keys hold an int
 * count followed by that many objects; they are written by the List overload of saveAllHistoryList
 * and read by getAllHistoryData. Single-object keys hold one object; they are written by
 * saveEntryHistoryData or the T overload and read by getHistoryData. addHistoryData and
 * deleteObject load the whole list, change it in memory and write it all back. An empty string
 * marks an empty key, and read or write exceptions are printed and swallowed rather than thrown.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * describe：历史记录保存工具类
 */

public class HistoryRecordUtils {

    /**
     * 获取所有的历史数据记录
     * @param context
     * @param key
     * @return
     */
    public static <T> List<T> getAllHistoryData(Context context , String key){
        // An empty stored string yields null here rather than an empty list.
        String personBase64 = PreferencesUtils.getString(context, key);
        List<T> personList = initAllHistoryList(context,personBase64);
        return personList;
    }

    /**
     * 根据传入的key获取指定的数据模型
     * @param context
     * @param key
     * @param <T>
     * @return
     */
    public static <T> T getHistoryData(Context context , String key) {
        //通过key从SharePreference中取出相应的数据
        String personBase64 = PreferencesUtils.getString(context, key);

        // Stays null when the key is empty or decoding fails, so callers cannot tell those two
        // cases apart.
        T p = null;
        if(!TextUtils.isEmpty(personBase64)) {
            try {
                ObjectInputStream bis = getObjectInputStream(context, personBase64);
                //获取对应的对象
                p = (T) bis.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return p;
    }

    private static <T> List<T> initAllHistoryList(Context context, String personBase64) {
        // Stays null if the stream header or count cannot be read; if a later object fails, the
        // objects read before it are returned.
        List<T> list = null;
        try {
            ObjectInputStream bis = getObjectInputStream(context, personBase64);
            if(bis == null){
                return null;
            }
            // The count written first by the List save tells how many objects follow; a key saved
            // as a single object does not match this layout.
            int count = bis.readInt();
            list = new ArrayList<>();
            for (int i = 0;i < count ; i++){
                T p = (T) bis.readObject();
                list.add(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static ObjectInputStream getObjectInputStream(Context context,String personBase64) throws IOException{
        // Empty means cleared or never saved; returning null lets both readers treat it as no
        // data.
        if(TextUtils.isEmpty(personBase64)){
            return null;
        }
        //读取字节并解码
        byte[] base64Bytes = Base64.decode(personBase64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        //封装到流
        ObjectInputStream bis = new ObjectInputStream(bais);
        return bis;
    }

    /**
     * 保存当前数据模型到加入列表sp
     * @param context
     * @param key
     *            存储 sp的key
     * @param obj
     *            需要存储的数据模型
     */
    public static void addHistoryData(Context context , String key , Object obj){
        //获取历史列表的数据
        List allHistoryList = getAllHistoryData(context , key);
        // A missing list starts empty, so the first add stores a one-element list.
        if(allHistoryList == null){
            allHistoryList = new ArrayList();
        }
        //如果当前列表已经存在相应的数据，则不进行保存历史数据操作
        if(allHistoryList != null && !allHistoryList.contains(obj)){
            allHistoryList.add(obj);
            //保存新的历史数据
            saveAllHistoryList(context , allHistoryList , key);
        }
    }

    /**
     * 保存所有的缓存记录列表
     * @param context
     * @param list
     * @param key
     * @param <T>
     */
    public static <T> void saveAllHistoryList(Context context, List<T> list , String key) {
        // Null and empty lists both store an empty string, which reads back as null, not as an
        // empty list.
        if(list == null){
            PreferencesUtils.putString(context, key, "");
            return;
        }
        if(list.size() > 0){
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream bos = new ObjectOutputStream(baos);
                //存储集合的长度
                bos.writeInt(list.size());
                // The count must come before the objects because initAllHistoryList reads it first
                // to know how many objects to read.
                for (T d : list){
                    bos.writeObject(d);
                }
                //得到字节数组
                byte[] bytes = baos.toByteArray();
                //编码
                String personBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));
                //利用SharedPreferences保存对象
                PreferencesUtils.putString(context,key,personBase64);
            } catch (Exception e) {
                // Nothing is stored on failure, for example when an element is not Serializable,
                // so the previous value stays.
                e.printStackTrace();
            }
        }else {
            PreferencesUtils.putString(context, key, "");
        }
    }

    /**
     * 换一种方式来保存当前需要存储的数据模型
     * @param context
     * @param key
     * @param <T>
     */
    public static <T> void saveAllHistoryList(Context context, T data , String key){
        // Writes one object with no count, so the result is read by getHistoryData, not
        // getAllHistoryData; a List argument resolves to the other overload.
        if(data != null){
            try{
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream bos = new ObjectOutputStream(baos);

                bos.writeObject(data);
                //得到字节数组
                byte[] bytes = baos.toByteArray();
                //编码
                String personBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));
                //利用SharedPreferences保存对象
                PreferencesUtils.putString(context,key,personBase64);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            PreferencesUtils.putString(context, key, "");
        }
    }

    /** * 保存当前数据模型
     * @param context
     * @param key 存储 sp的key
     * @param object 需要存储的数据模型
     */

    public static <T> void saveEntryHistoryData(Context context, T object,String key) {
        // Same layout as the T overload of saveAllHistoryList; null stores an empty string, which
        // getHistoryData reads back as null.
        if(object != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream bos = new ObjectOutputStream(baos);
                bos.writeObject(object);
                //得到字节数组
                byte[] bytes = baos.toByteArray();
                //编码
                String personBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));
                //利用SharedPreferences保存对象。PreferencesUtils是封装了spf
                PreferencesUtils.putString(context, key , personBase64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PreferencesUtils.putString(context, key, "");
        }
    }
    /**
     * 清空数据
     * @param context
     */
    public static void clearAllData(Context context , String key){
        // Works for both layouts, since an empty string reads back as null from either reader.
        PreferencesUtils.putString(context, key, "");
    }

    /**
     * 删除指定的index位置的数据
     * @param context
     * @param key
     * @param index
     * @return
     */
    public static boolean deleteObject(Context context , String key , int index){
        // Reads the list layout directly; the list is null for an empty key, and index must lie
        // within it.
        List<Object> allHistoryData = initAllHistoryList(context , PreferencesUtils.getString(context, key));
        Object removed = allHistoryData.remove(index);
        // Writes the shortened list back; removing the only entry stores an empty string.
        saveAllHistoryList(context , allHistoryData , key);
        return removed == null;
    }
}
