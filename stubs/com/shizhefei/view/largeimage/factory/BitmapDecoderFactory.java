// Stand-in for LargeImageView's BitmapDecoderFactory (com.shizhefei.view.largeimage.factory).
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

/** A source of the image a LargeImageView shows. */
public interface BitmapDecoderFactory {
    /** Decodes the image so neither side exceeds maxSide pixels; null when it can't be read. */
    Bitmap decode(int maxSide);
}
