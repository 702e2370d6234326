/*
 * Supplies a Glide bitmap transformation that cuts a centred square, as wide as the source's
 * shorter side, and paints the circle inscribed in it onto a bitmap from Glide's pool.
 * ImageLoader's round loaders pass it to Glide.
 */
package com.torletia.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide bitmap transformations.
 */
public class GlideTransformations {

    /**
     * Crops the image to the largest centred circle; the corners become transparent.
     */
    public static class CropCircleTransformation extends BitmapTransformation {

        public CropCircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The diameter is the shorter side, e.g. a 400x300 source gives a 300x300 result;
            // outWidth and outHeight are not used.
            int size = Math.min(source.getWidth(), source.getHeight());
            // A pooled bitmap of that size and config is reused when one is free; otherwise a new
            // one is created.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the shader so the square's centre meets the source's centre: for 400x300 the
            // translation is (-50, 0), dropping 50 px from each side.
            matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            new Canvas(result).drawCircle(radius, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide builds its cache keys from this id, so it must change whenever the
            // transformation's output would.
            return "GlideTransformations.CropCircleTransformation";
        }
    }
}
