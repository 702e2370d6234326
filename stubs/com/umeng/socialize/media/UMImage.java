// Stand-in for the Umeng social SDK's UMImage (com.umeng.socialize.media).
package com.umeng.socialize.media;

import android.content.Context;

/** A share thumbnail, from a drawable id or an image URL; nothing is shared, so nothing is kept. */
public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
