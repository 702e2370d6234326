/*
 * Exposes one lazily created instance whose methods each start a single load for one view and keep
 * nothing between calls. The Glide overloads take a URL or a file, with an optional placeholder
 * and, in the round variants, the circle crop from GlideTransformations. loadImage hands the URL
 * to Universal Image Loader's own singleton. showImageFromUrl only delegates to loadImage, and
 * showImageFromPath decodes on the calling thread.
 */
package com.torletia.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

/**
 * Image loading facade: loadImageByGlide / loadRoundImageByGlide go through Glide, loadImage and
 * showImageFromUrl through Universal Image Loader (set up by BaseApplication), showImageFromPath
 * decodes a local file directly.
 */
public class ImageLoader {
    /**
     * Created by the first getInstance call; the class has no other fields, so this instance only
     * serves as an entry point.
     */
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImageByGlide(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so a later load of the same URL can be served from cache.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void loadImageByGlide(Context context, File file, ImageView imageView) {
        // No disk strategy is set here, so Glide's default applies to the local file.
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * Loads url into target, showing placeholderRes meanwhile and on failure. A target that is
     * not an ImageView gets the image as its background.
     */
    public void loadImageByGlide(Context context, String url, final View target, int placeholderRes) {
        if (target instanceof ImageView) {
            Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) target);
            return;
        }
        // The placeholder is set as the background before the load starts, so it shows while
        // waiting. Nothing is attached for failure, so a failed load leaves that placeholder in
        // place.
        target.setBackgroundResource(placeholderRes);
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        // Runs once the drawable is ready and replaces the placeholder background
                        // with it.
                        target.setBackground(resource);
                    }
                });
    }

    public void loadRoundImageByGlide(Context context, String url, ImageView imageView) {
        // A new CropCircleTransformation is made on each call; its fixed getId lets cached circle
        // crops be shared across calls.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new GlideTransformations.CropCircleTransformation(context)).into(imageView);
    }

    public void loadRoundImageByGlide(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new GlideTransformations.CropCircleTransformation(context)).into(imageView);
    }

    public void loadImage(String url, ImageView imageView) {
        // Universal Image Loader's singleton must have been initialised before this runs, or
        // displayImage throws.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholderRes) {
        // New options are built on every call: the placeholder covers loading, a null or empty URL
        // and failure, and the image is cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes).cacheInMemory(true).cacheOnDisk(true).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Downloads url and shows it in imageView.
     */
    public void showImageFromUrl(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /**
     * Decodes the image file at localPath into imageView; a missing file leaves the view as it is.
     */
    public void showImageFromPath(String localPath, ImageView imageView) {
        // Decodes the full-size file on the calling thread; decodeFile returns null for a missing
        // or undecodable file, which the check below skips.
        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
