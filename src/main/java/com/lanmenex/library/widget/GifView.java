/*
 * setGifImage decodes the resource into a Movie and resets the start time. onMeasure sizes the
 * view to the movie plus padding within the parent's limits. onDraw picks the frame from elapsed
 * uptime, scales and centres it, then schedules the next frame while the view is visible. Playback
 * loops because the time is taken modulo the movie's duration.
 */
package com.lanmenex.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop, scaled to fit the view.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
        // This renders the view through a software layer instead of the hardware-accelerated
        // pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Shows the GIF in the given raw or drawable resource; it must be a .gif file. */
    public void setGifImage(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            // For undecodable data decodeStream returns null; the view then measures as a plain
            // View and draws nothing.
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero means "not started", so the next onDraw replays from the first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the wanted size unless the parent limits it. For example, a 100 px
        // wide movie under an AT_MOST 80 spec measures 80.
        setMeasuredDimension(
                resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // For example, a duration of 1000 with 2500 ms elapsed shows frame time 500. A duration of
        // 0 always shows time 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fit-inside scale. For example, a 200x100 area with a 100x100 movie gives min(2, 1) = 1,
        // offset (200 - 100) / 2 = 50 px across.
        float scale = Math.min((float) width / movie.width(), (float) height / movie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (width - movie.width() * scale) / 2f,
                getPaddingTop() + (height - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // A still image, or a view that is not VISIBLE, schedules no further frames.
        if (duration > 0 && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
