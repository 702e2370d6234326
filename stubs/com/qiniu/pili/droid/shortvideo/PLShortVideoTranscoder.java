// Stand-in for the PLDroid short-video SDK's PLShortVideoTranscoder (com.qiniu.pili.droid.shortvideo):
// the native transcoder is not available, so the video is copied unchanged.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** "Transcodes" src to dst by copying it on a worker thread, reporting progress on the way. */
public class PLShortVideoTranscoder {
    /** Error code given when the copy fails. */
    private static final int ERROR_IO = -1;

    private final String src;
    private final String dst;
    private volatile boolean cancelled;

    public PLShortVideoTranscoder(Context context, String src, String dst) {
        this.src = src;
        this.dst = dst;
    }

    public boolean transcode(int width, int height, int bitrate, int rotate, boolean reverse,
                             PLVideoSaveListener listener) {
        File in = new File(src);
        if (!in.isFile()) {
            return false;
        }
        cancelled = false;
        new Thread(() -> copy(in, listener), "transcode").start();
        return true;
    }

    public void cancelTranscode() {
        cancelled = true;
    }

    private void copy(File in, PLVideoSaveListener listener) {
        File out = new File(dst);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        long total = Math.max(1, in.length());
        long done = 0;
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[256 * 1024];
            for (int n; (n = is.read(buf)) > 0; ) {
                if (cancelled) {
                    listener.onSaveVideoCanceled();
                    return;
                }
                os.write(buf, 0, n);
                done += n;
                listener.onProgressUpdate((float) done / total);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onSaveVideoSuccess(dst);
    }
}
