package com.torletia.video.choice;

import java.io.Serializable;

/**
 * One picked image of the album picker (element of ImageBucket.imageList and
 * Bimp.tempSelectBitmap).
 */
public class ImageItem implements Serializable {
}
