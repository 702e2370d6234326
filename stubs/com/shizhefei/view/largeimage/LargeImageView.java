// Stand-in for the LargeImageView library's view (com.shizhefei.view.largeimage): shows the whole
// image, sampled down to fit, instead of decoding it in tiles.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

/** Shows a drawable or a decoded image file, fitted into the view. */
public class LargeImageView extends ImageView {
    /** Longest side, in pixels, an image is decoded at. */
    private static final int MAX_SIDE = 2048;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImage(int drawableId) {
        setImageResource(drawableId);
    }

    public void setImage(BitmapDecoderFactory factory) {
        setImageBitmap(factory.decode(MAX_SIDE));
    }
}
