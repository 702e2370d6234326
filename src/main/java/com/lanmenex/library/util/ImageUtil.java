package com.lanmenex.library.util;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Image file compression.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Scales the image at srcPath down to fit maxWidth x maxHeight (never up) and saves it as a
     * JPEG at destPath. Returns the new file, or null if the source can't be read or the file
     * can't be written.
     */
    public static File compressImage(String srcPath, String destPath, int maxWidth, int maxHeight) {
        Bitmap bitmap = BitmapUtil.fileToCompressBitmap(srcPath, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(),
                (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        boolean written = BitmapUtil.bitmapToFile(bitmap, destPath);
        bitmap.recycle();
        return written ? new File(destPath) : null;
    }
}
