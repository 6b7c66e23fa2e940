/*
 * Reads the integer ad mode from the app's resources on every call; nothing is cached.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.content.Context;

public class AdConfig {
	/**
	 * The ad mode the app ships in its resources.
	 */
	public static int getMode(Context context) {
		return context.getResources().getInteger(R.integer.ad_mode);
	}
}
