/*
 * Recursive helpers over java.io.File that empty a directory and sum the sizes of the files
 * beneath one.
 */
package com.example.administrator.gst.utils;

import java.io.File;

/**
 * 文件工具类：清空目录、计算目录大小
 */
public class FileUtils {

    /**
     * 删除目录下的所有文件及子目录，目录本身保留
     *
     * @param path 目录路径
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The subdirectory is emptied first because File.delete removes only a directory
                // that has no entries. Failed deletes pass unnoticed, since delete's result is
                // discarded.
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }

    /**
     * 计算目录（含子目录）下所有文件的大小
     *
     * @return 字节数
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or a missing path, so a file gives its own
            // length and anything else gives 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File child : files) {
            if (child.isDirectory()) {
                size += getFolderSize(child);
            } else {
                size += child.length();
            }
        }
        return size;
    }
}
