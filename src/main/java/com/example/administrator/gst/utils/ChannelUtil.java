/*
 * Finds the build's channel name by scanning the installed APK's zip entries for a name that
 * starts with the channel prefix. The result is cached in a static field for the life of the
 * process.
 */
package com.example.administrator.gst.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道号工具类：读取打包时写入APK的 META-INF/channel_渠道名 空文件
 */
public class ChannelUtil {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";

    private static String sChannel;

    /**
     * 返回渠道号，APK中没有渠道文件时返回 defaultChannel
     */
    public static String getChannel(Context context, String defaultChannel) {
        // Null means the APK has not been read yet. A failed or empty read stores an empty string,
        // so later calls do not scan again and fall back to defaultChannel.
        if (sChannel == null) {
            sChannel = readChannelFromApk(context);
        }
        return TextUtils.isEmpty(sChannel) ? defaultChannel : sChannel;
    }

    private static String readChannelFromApk(Context context) {
        String apkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // Example: an entry named META-INF/channel_abc gives abc. The first matching
                    // entry in zip order wins.
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
