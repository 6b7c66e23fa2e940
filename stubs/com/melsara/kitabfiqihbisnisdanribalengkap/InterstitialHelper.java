package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.app.Activity;

/**
 * Stand-in for the ad network's interstitial: there is no ad network here, so no ad is ever
 * loaded, ready or shown, and InterstitialHelperBase.show runs each action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected int getState() {
		return AdState.ON_DISMISS_OR_FAIL;
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean isAdLoaded() {
		return false;
	}

	@Override
	protected boolean showAd(Activity activity) {
		return false;
	}

	@Override
	protected boolean isAdShowing() {
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}
}
