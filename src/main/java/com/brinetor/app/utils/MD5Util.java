/*
 * Hashes a string with MD5 over its UTF-8 bytes and formats the 16-byte digest as hex text.
 */
package com.brinetor.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具（与 NetApi 的签名摘要相同：UTF-8 字节，32 位小写十六进制）
 */
public class MD5Util {

    /**
     * 字符串转换为 MD5，返回 32 位小写十六进制字符串
     */
    public static String toMD5Code(String clearString) {
        MessageDigest messageDigest;

        byte[] hashedBytes;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            hashedBytes = messageDigest.digest(clearString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block; Java
            // platforms are required to provide MD5 and UTF-8.
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder digest = new StringBuilder(hashedBytes.length * 2);
        for (byte b : hashedBytes) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". Values
            // below 0x10 get a leading zero because toHexString drops it: 0x0A gives "a", written
            // as "0a", so every byte takes two characters.
            if ((b & 0xFF) < 0x10)
                digest.append("0");
            digest.append(Integer.toHexString(b & 0xFF));
        }
        return digest.toString().toLowerCase();
    }
}
