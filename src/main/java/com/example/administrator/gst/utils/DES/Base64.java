/*
 * Decodes a Base64 string with the platform decoder's DEFAULT flags and reads the bytes as UTF-8
 * text.
 */
package com.example.administrator.gst.utils.DES;

import java.nio.charset.StandardCharsets;

/**
 * H5交互数据的Base64解码（基于 android.util.Base64），结果按UTF-8转为字符串
 */
public class Base64 {

    public static String decode(String data) {
        return new String(android.util.Base64.decode(data, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
