/*
 * Drives the Html77643 screen through Robolectric. start() builds a fully set-up activity, and the
 * tests then read the WebView's client, last loaded URL and menu state through shadows. started()
 * must run again after any new build or recreate, or activity and client still point at the old
 * instance. The tests cover the start page, the navigation extra, in-page links and back, load
 * errors with the retry dialog, geolocation, the storage quota and a lost renderer.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Html77643Test {
	/**
	 * The bundled pages' root; expected URLs are this prefix plus a file name.
	 */
	static final String PAGES = "file:///android_asset/Html77643/";
	ActivityController<Html77643> controller;
	Html77643 activity;
	WebViewClient client;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(Html77643.class).setup();
		started();
	}

	void started() {
		activity = controller.get();
		// Taken from the shadow so the tests can call the client's callbacks directly instead of
		// loading real pages.
		client = shadowOf(activity.webView).getWebViewClient();
	}

	String loaded() {
		// This is the URL last given to loadUrl. The rotation and back checks use getUrl()
		// instead.
		return shadowOf(activity.webView).getLastLoadedUrl();
	}

	@Test
	public void startShowsTitleStartPageRefreshAndBannerWithoutUp() {
		assertEquals(activity.getString(R.string.Html77643_activity_title), activity.getTitle().toString());
		assertEquals(PAGES + "index.html", loaded());
		assertEquals("Refresh", activity.refreshItem.getTitle().toString());
		assertEquals(AdUnits.Slot.CONTENT, activity.findViewById(R.id.contentAdLayout).getTag());
		// Zero means the Up flag is off, because the start screen has no reachable parent.
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void delayedAdLoadAsksForTheBannerOnceTheScreenIsUp() {
		// Only create() runs here, so the tag can be cleared before the posted onDelayedAdLoad
		// gets its turn.
		controller = Robolectric.buildActivity(Html77643.class).create();
		activity = controller.get();
		// With the tag cleared, a CONTENT tag found later can only come from the delayed load.
		activity.findViewById(R.id.contentAdLayout).setTag(null);
		controller.start().postCreate(null).resume().visible();
		// The posted runnable waits on the main looper until the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AdUnits.Slot.CONTENT, activity.findViewById(R.id.contentAdLayout).getTag());
	}

	@Test
	public void navigationPageExtraOpensThatPage() {
		// The extra carries a path with a leading slash, as openAppUri puts it; the screen loads
		// it under the pages root.
		Intent intent = new Intent().putExtra("com.melsara.kitabfiqihbisnisdanribalengkap.NAVIGATION_PAGE", "/riba.html");
		controller = Robolectric.buildActivity(Html77643.class, intent).setup();
		started();
		assertEquals(PAGES + "riba.html", loaded());
	}

	@Test
	public void readingLinksBackRefreshIndicatorAndRotation() {
		// false means the WebView keeps the bundled page and loads it itself.
		assertFalse(client.shouldOverrideUrlLoading(activity.webView, PAGES + "riba.html"));
		// Two history entries leave one back step to take before the screen finishes.
		shadowOf(activity.webView).pushEntryToHistory(PAGES + "index.html");
		shadowOf(activity.webView).pushEntryToHistory(PAGES + "riba.html");
		// The refresh item's action view is expanded while a page loads and collapsed once it
		// finishes.
		client.onPageStarted(activity.webView, PAGES + "riba.html", null);
		assertTrue(activity.refreshItem.isActionViewExpanded());
		client.onPageFinished(activity.webView, PAGES + "riba.html");
		assertFalse(activity.refreshItem.isActionViewExpanded());

		// Loading about:blank first shows that refresh reloads the page last reported as started,
		// not whatever loadUrl got last.
		activity.webView.loadUrl("about:blank");
		activity.onOptionsItemSelected(activity.refreshItem);
		assertEquals(PAGES + "riba.html", loaded());

		// recreate() replaces the activity, so started() picks up the new one. The WebView's page
		// and history come back, leaving riba.html current.
		controller.recreate();
		started();
		assertEquals(PAGES + "riba.html", activity.webView.getUrl());
		// The first back walks the WebView history. The second, with no history left, finishes the
		// screen.
		back();
		assertEquals(PAGES + "index.html", activity.webView.getUrl());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadErrorOfTheShownPageBlanksItAndRetryLoadsItAgain() {
		// The shown page is the one last passed to onPageStarted.
		client.onPageStarted(activity.webView, PAGES + "riba.html", null);
		// An error for any other URL is ignored, so no dialog appears. -2 is
		// WebViewClient.ERROR_HOST_LOOKUP.
		client.onReceivedError(activity.webView, -2, "offline", "https://example.com/other");
		assertNull(ShadowDialog.getLatestDialog());

		// For the shown page, the view is blanked and a dialog offers a retry.
		client.onReceivedError(activity.webView, -2, "offline", PAGES + "riba.html");
		assertEquals("about:blank", loaded());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("No Internet connection", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		// Idling the main looper lets any posted reload run before the check.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGES + "riba.html", loaded());

		// While paused, the page is still blanked but no new dialog opens; the latest dialog is
		// still the earlier one.
		controller.pause();
		client.onReceivedError(activity.webView, -2, "offline", PAGES + "riba.html");
		assertEquals("about:blank", loaded());
		assertEquals(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void geolocationOffRefusesEveryOrigin() {
		// Starts as true, so the check fails unless the callback was actually called with false.
		boolean[] allowed = {true};
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
		shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", callback);
		assertFalse(allowed[0]);
	}

	@Test
	public void rendererGoneDropsTheViewAndQuotaIsTwiceTheEstimate() {
		long[] quota = {0};
		WebStorage.QuotaUpdater updater = newQuota -> quota[0] = newQuota;
		// An estimate of 5000 bytes gives a quota of 10000, twice the estimate.
		shadowOf(activity.webView).getWebChromeClient().onExceededDatabaseQuota(PAGES, "db", 0, 5000, 0, updater);
		assertEquals(10000, quota[0]);

		WebView view = activity.webView;
		// true tells the platform that the app handled the crash. The screen destroys its WebView
		// and drops the reference.
		assertTrue(client.onRenderProcessGone(view, null));
		assertTrue(shadowOf(view).wasDestroyCalled());
		assertNull(activity.webView);
		// With the view gone, pause, resume and refresh must not touch it, and a single back
		// finishes the screen.
		controller.pause().resume();
		activity.onOptionsItemSelected(activity.refreshItem);
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	void back() {
		// A full press needs both events, since Activity acts on back when the key comes up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
