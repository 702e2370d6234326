/*
 * Copies an HTTP body into a file, resuming from saved bytes with a Range request, and posts
 * progress to a Handler. The DownloadBean is shared with the caller: loadedSize, size and enable
 * are read and written here.
 */
package com.torletia.video.net;

import android.content.Context;
import android.os.Handler;

import com.torletia.video.entity.DownloadBean;
import com.torletia.video.manager.CheckVersionManager;
import com.torletia.video.utils.SpaceCheckUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * APK download for CheckVersionManager.
 */
public final class NetworkTool {

    private NetworkTool() {
    }

    /**
     * Downloads bean's url into filePath/name, going on from bean.loadedSize when an earlier call
     * stopped part way. Updates bean.size and bean.loadedSize, posts the percent as
     * CheckVersionManager.DownLoading and stops as soon as bean.enable turns false. The caller
     * tells completion by loadedSize == size. A failure posted here also turns bean.enable false,
     * so the caller posts no second one.
     */
    public static File download2File(Context context, DownloadBean bean, Handler progressHandler) {
        File dir = new File(bean.getFilePath());
        dir.mkdirs();
        File file = new File(dir, bean.name);
        // A saved count beyond the bytes on disk cannot be resumed, so the download restarts.
        if (bean.loadedSize > file.length()) {
            bean.loadedSize = 0;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(bean.getUrl()).openConnection();
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(8 * 1000);
            if (bean.loadedSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + bean.loadedSize + "-");
            }
            conn.connect();
            // Only a 206 answer keeps the resume offset; a 200 carries the whole body, so the
            // write starts again at byte 0.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                bean.loadedSize = 0;
            }
            // Length of this response alone; -1 when unknown or above Integer.MAX_VALUE, which
            // ends as a failure.
            int rest = conn.getContentLength();
            if (rest < 0) {
                progressHandler.sendEmptyMessage(CheckVersionManager.DownLoad_Failure);
                bean.enable = false;
                return file;
            }
            // Example: 4000 bytes saved and a 206 with 6000 remaining give size 10000.
            bean.size = bean.loadedSize + rest;
            if (rest >= SpaceCheckUtil.getSDAvailableSize()) {
                progressHandler.sendEmptyMessage(CheckVersionManager.DOWNLOAD_FAILED_ENOSPC);
                bean.enable = false;
                return file;
            }
            try (InputStream in = conn.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncates anything past the resume point, so a restart at 0 empties the old
                // file.
                out.setLength(bean.loadedSize);
                out.seek(bean.loadedSize);
                byte[] buf = new byte[8192];
                int read;
                int lastPercent = -1;
                while (bean.enable && (read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                    bean.loadedSize += read;
                    // Long arithmetic avoids overflow; 5000 of 10000 gives 50, and a message is
                    // posted only when the percent changes.
                    int percent = (int) (bean.loadedSize * 100L / bean.size);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progressHandler.obtainMessage(CheckVersionManager.DownLoading, percent).sendToTarget();
                    }
                }
            }
        } catch (IOException e) {
            // Timeouts and dropped connections are only logged; the caller then sees loadedSize
            // below size, and the written bytes remain for a resume.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return file;
    }
}
