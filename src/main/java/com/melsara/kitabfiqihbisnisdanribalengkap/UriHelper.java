/*
 * Small checks and rewrites on links: which links open app parts, which stay in the view, tel
 * number cleanup, and shortening for display.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

public class UriHelper {
	/**
	 * The longest string shortenForDisplay returns, counting the ellipsis.
	 */
	private static final int MAX_DISPLAY_LENGTH = 40;

	/**
	 * App links use the app's own scheme and open a part of this app.
	 */
	public static boolean isAppLink(Uri uri) {
		return "andromo".equals(uri.getScheme());
	}

	/**
	 * The bundled pages stay in the view.
	 */
	public static boolean shouldLoadInternally(Uri uri) {
		return uri.toString().startsWith("file:///android_asset/");
	}

	/**
	 * A tel link without the spaces, dashes, dots and brackets that only make the number readable.
	 */
	public static Uri normalize(Uri uri) {
		// tel:0812-345 678 becomes tel:0812345678. The null fragment drops any fragment the link
		// had.
		return Uri.fromParts(uri.getScheme(), PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
	}

	public static String getDisplayUrl(Uri uri) {
		// Undoes percent-encoding so the user sees readable characters; %20 shows as a space.
		return Uri.decode(uri.toString());
	}

	public static String shortenForDisplay(String url) {
		if (url.length() <= MAX_DISPLAY_LENGTH)
			return url;
		// A 50-character url keeps its first 39 characters plus the ellipsis, 40 characters in
		// all.
		return url.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
	}
}
