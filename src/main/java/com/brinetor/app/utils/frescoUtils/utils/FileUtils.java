/*
 * Builds file paths for saving downloaded images inside the app's own storage directories.
 */
package com.brinetor.app.utils.frescoUtils.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片下载文件工具
 */
public final class FileUtils {

    /** 应用图片下载目录名 */
    private static final String IMAGE_DOWNLOAD_DIR = "images";

    /**
     * 返回一个新的图片保存路径：应用外部存储 Pictures/images 目录（不可用时用内部 files/images）下以当前时间命名的 jpg 文件，
     * 目录不存在时创建
     */
    public static String getImageDownloadPath(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback to internal storage.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, IMAGE_DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each call returns a distinct name only when it falls in a different millisecond from the
        // one before.
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
