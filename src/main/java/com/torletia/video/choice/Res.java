package com.torletia.video.choice;

import android.content.Context;

/**
 * Keeps the application context for the picker's resource look-ups.
 */
public final class Res {
	private static Context context;

	private Res() {
	}

	public static void init(Context c) {
		context = c.getApplicationContext();
	}
}
