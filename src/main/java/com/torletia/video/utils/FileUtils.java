package com.torletia.video.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Static file operations: delete, rename, size text.
 */
public class FileUtils {

    /**
     * Deletes the file or the whole directory at path; a null or missing path does nothing.
     */
    public static void deleteDir(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Renames the file at path to newName inside the same folder.
     */
    public static boolean rename(String path, String newName) {
        File file = new File(path);
        return file.exists() && file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Size of the file, or of all files under a directory, as text such as "512B", "3.2KB", "1.5MB".
     */
    public static String getFileSize(File file) {
        return formatSize(sizeOf(file));
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    static String formatSize(long bytes) {
        DecimalFormat df = new DecimalFormat("0.#");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024d) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024d * 1024)) + "MB";
        }
        return df.format(bytes / (1024d * 1024 * 1024)) + "GB";
    }
}
