package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's permission helper under its shrunk name: a thin pass to the
 * platform.
 */
public class a {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
