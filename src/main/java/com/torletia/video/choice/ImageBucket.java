/*
 * Holds a named group of ImageItem entries plus an integer count.
 */
package com.torletia.video.choice;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
