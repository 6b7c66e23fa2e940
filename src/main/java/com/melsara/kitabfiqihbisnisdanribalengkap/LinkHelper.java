/*
 * prepare ignores its source argument, so callers may pass any value.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.net.Uri;

/**
 * The links that leave the app. Nothing in the app changes them, so each passes unchanged.
 */
public class LinkHelper {
	/**
	 * The link that the intent opens.
	 */
	public static Uri prepare(Uri uri, int source) {
		return uri;
	}

	/**
	 * The link that the outside browser opens.
	 */
	public static Uri toExternal(Uri uri) {
		return uri;
	}
}
