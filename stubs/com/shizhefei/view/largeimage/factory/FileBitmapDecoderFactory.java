// Stand-in for LargeImageView's FileBitmapDecoderFactory (com.shizhefei.view.largeimage.factory).
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/** Decodes an image file, sampled down by powers of two to fit. */
public class FileBitmapDecoderFactory implements BitmapDecoderFactory {
    private final String path;

    public FileBitmapDecoderFactory(File file) {
        path = file.getAbsolutePath();
    }

    @Override
    public Bitmap decode(int maxSide) {
        // The library's factory opens a region decoder that draws the image in tiles, while this
        // stub decodes the whole file here in one call.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
