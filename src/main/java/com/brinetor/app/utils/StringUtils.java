/*
 * Wraps Android's TextUtils.isEmpty as a plain String check.
 */
package com.brinetor.app.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
