package com.torletia.video.customview.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive taps outside of the photo.
     *
     * @param imageView - ImageView the user has tapped on.
     */
    public void onOutsidePhotoTap(ImageView imageView);

}
