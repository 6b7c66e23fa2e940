/*
 * Checks InterstitialHelperBase's timing rules with a minimal subclass whose ad is either ready or
 * not, counting the runs of one action. runsAfterShow resets the count, asserts that show returns
 * the helper's readiness, and reports how many runs happened by then. The audio receiver test sets
 * the static waiting flag and current item by hand before each receive, because the receiver reads
 * and changes them.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
	/** An ad network whose ad is ready or not. */
	static class Network extends InterstitialHelperBase {
		/**
		 * state picks the AdState point, and ready answers every availability query alike.
		 */
		final int state;
		final boolean ready;

		Network(int state, boolean ready) {
			this.state = state;
			this.ready = ready;
		}

		protected int getState() { return state; }
		protected void loadAd() {}
		protected boolean isAdLoaded() { return ready; }
		/**
		 * Showing succeeds exactly when the ad is ready, so a ready network counts as shown.
		 */
		protected boolean showAd(Activity activity) { return ready; }
		protected boolean isAdShowing() { return false; }
		protected boolean isReady() { return ready; }
	}

	int runs;
	/**
	 * Counting, rather than setting a flag, lets a test catch both a missed run and a repeated
	 * one.
	 */
	final Runnable action = () -> runs++;

	int runsAfterShow(InterstitialHelperBase helper) {
		runs = 0;
		assertEquals(helper.isReady(), helper.show(action));
		return runs;
	}

	@Test
	public void actionRunsOnceAtThePointTheStateSets() {
		// Without a ready ad, every state runs the action once, at once.
		for (int state = AdState.IMMEDIATE; state <= AdState.ON_DISMISS_OR_FAIL; state++)
			assertEquals(1, runsAfterShow(new Network(state, false)));

		Network immediate = new Network(AdState.IMMEDIATE, true);
		// IMMEDIATE runs the action when show is called, and a later dismiss must not run it
		// again.
		assertEquals(1, runsAfterShow(immediate));
		immediate.onAdDismissed();
		assertEquals(1, runs);
		// AFTER_SHOW runs the action once the ad is shown.
		assertEquals(1, runsAfterShow(new Network(AdState.AFTER_SHOW, true)));

		Network onDismiss = new Network(AdState.ON_DISMISS, true);
		// ON_DISMISS waits: a failure does nothing, and only the first of two dismissals runs the
		// action.
		assertEquals(0, runsAfterShow(onDismiss));
		onDismiss.onAdFailed();
		assertEquals(0, runs);
		onDismiss.onAdDismissed();
		onDismiss.onAdDismissed();
		assertEquals(1, runs);

		Network onDismissOrFail = new Network(AdState.ON_DISMISS_OR_FAIL, true);
		// ON_DISMISS_OR_FAIL runs the action on the failure, and the dismiss that follows does not
		// repeat it.
		assertEquals(0, runsAfterShow(onDismissOrFail));
		onDismissOrFail.onAdFailed();
		onDismissOrFail.onAdDismissed();
		assertEquals(1, runs);
	}

	@Test
	public void audioReceiverTakesThePausedItemOnlyWhileWaiting() {
		// The hidden names are empty, so the event and the item share one extra and no item reads back.
		Intent paused = new Intent("").putExtra("", "Paused");
		AudioItem earlier = new AudioItem();
		// An earlier item, so that the first receive can be seen to leave it alone.
		InterstitialHelperBase.currentAudio = earlier;
		// While not waiting, the receiver ignores the event.
		InterstitialHelperBase.waitingForAudio = false;
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
		assertSame(earlier, InterstitialHelperBase.currentAudio);

		// While waiting, the receive clears the flag and replaces the earlier item, here with
		// null.
		InterstitialHelperBase.waitingForAudio = true;
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
		assertFalse(InterstitialHelperBase.waitingForAudio);
		assertNull(InterstitialHelperBase.currentAudio);
	}
}
