package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner: there is no ad network here, so no banner is ever shown.
 * A load marks the layout with the slot it was asked for and keeps the empty layout hidden.
 */
public class AdBanner {
	public static void load(Activity activity, LinearLayout layout, AdUnits.Slot slot) {
		layout.setTag(slot);
		layout.setVisibility(View.GONE);
	}

	public static void refresh() {
	}
}
