// Stand-in for the Luban image compressor (top.zibin.luban): compresses with BitmapFactory and
// Bitmap.compress into the target folder.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a photo so its longer side is at most {@link #MAX_SIDE} pixels (by a power-of-two
 * sample size) and writes it as a JPEG of quality {@link #QUALITY} into the target folder, on a
 * worker thread. The listener hears onStart, then onSuccess(new file) or onError, on the main thread.
 */
public final class Luban {
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    private File target;
    private File source;
    private OnCompressListener listener;

    private Luban(Context context) {
        target = context.getCacheDir();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        source = file;
        return this;
    }

    public Luban setTargetDir(String dir) {
        target = new File(dir);
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File out = compress();
                main.post(() -> listener.onSuccess(out));
            } catch (IOException e) {
                main.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        File out = File.createTempFile("luban_", ".jpg", target);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
