package com.torletia.video.choice;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the multi-image picker: the images selected so far and their count.
 */
public class Bimp {
	public static int max = 0;
	public static List<ImageItem> tempSelectBitmap = new ArrayList<>();
}
