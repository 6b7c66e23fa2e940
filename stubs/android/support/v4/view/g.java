package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the support library's menu item helper under its shrunk name: a thin pass to the
 * platform. b expands the item's action view, a collapses it.
 */
public class g {
	public static boolean a(MenuItem item) {
		return item.collapseActionView();
	}

	public static boolean b(MenuItem item) {
		return item.expandActionView();
	}
}
