/*
 * Base for interstitial ad helpers that run a caller's action around an ad, with the timing chosen
 * by getState(). show() stores the action and runs it at once in the IMMEDIATE state, when the ad
 * is not ready, or in the AFTER_SHOW state. In the other states, onAdDismissed or onAdFailed run
 * it later. Every path refreshes the banner ad. The static fields and AudioServiceReceiver hold
 * audio state shared by all instances.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
	static Context appContext;
	boolean adsEnabled = true;
	static LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;
	static AudioItem currentAudio;
	static boolean waitingForAudio;
	private Runnable pendingAction;
	
	/**
	 * Runs the action at most once and then clears it, so calling this again does nothing.
	 */
	private void runPendingAction() {
		Runnable r = pendingAction;
		if (r != null) {
			r.run();
			pendingAction = null;
		}
	}

	protected abstract int getState();
	
	public String getPlacementId() {
		return "developer_forgot_about_this_one";
	}

	protected abstract void loadAd();
	protected abstract boolean isAdLoaded();
	protected abstract boolean showAd(Activity activity);
	protected abstract boolean isAdShowing();
	protected abstract boolean isReady();
	
	public final boolean show(Runnable action) {
		pendingAction = action;
		// Even if the action ran here, the isReady check below still applies, and its second
		// runPendingAction is a no-op because the action is already cleared.
		if (this.getState() == AdState.IMMEDIATE)
		{
			runPendingAction();
			AdBanner.refresh();
		}
		
		boolean isReady = this.isReady();
		if (!isReady || this.getState() == AdState.AFTER_SHOW) {
			runPendingAction();
			AdBanner.refresh();
		}
		return isReady;
	}
	
	protected final void onAdDismissed() {
		// On dismissal the action runs only for the two ON_DISMISS states; in any other state it
		// was already run, or is still held.
		if (this.getState() == AdState.ON_DISMISS || this.getState() == AdState.ON_DISMISS_OR_FAIL)
			runPendingAction();

		AdBanner.refresh();
	}
	
	protected final void onAdFailed() {
		// A failure runs the action only in ON_DISMISS_OR_FAIL; in ON_DISMISS it stays pending
		// until a later dismissal.
		if (this.getState() == AdState.ON_DISMISS_OR_FAIL)
			runPendingAction();

		AdBanner.refresh();
	}
	
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			String action = intent.getAction();
			if (!"".equals(action))
				return;
			String audioEvent = intent.getStringExtra("");
			AudioEvents.AudioEvent event = AudioEvents.AudioEvent.valueOf(audioEvent);
			switch (event) {
			case Paused:
				// Records the paused audio only while waitingForAudio is set, then clears the
				// flag, so only the first pause is kept.
				if (waitingForAudio) {
					currentAudio = intent.getParcelableExtra("");
					waitingForAudio = false;
				}
				break;
			default:
				break;
			}
		}
	}
}
