/*
 * Feeds links to the Html77643 page's WebViewClient and checks which intent, if any, each one
 * starts and which toast shows when no app can take it. Robolectric records started intents, which
 * next() takes one at a time, and by default it accepts every intent. checkActivities(true) makes
 * it resolve intents against the shadow package manager, so only activities that noAppButFor adds
 * are found. store is static, so playBuild resets it after each test.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {
	static final String PACKAGE = "com.melsara.kitabfiqihbisnisdanribalengkap";
	/**
	 * The web page of this app's store entry.
	 */
	static final String PLAY_PAGE = "http://play.google.com/store/apps/details?id=" + PACKAGE;
	Html77643 activity;
	WebViewClient client;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Html77643.class).setup().get();
		client = shadowOf(activity.webView).getWebViewClient();
	}

	@After
	public void playBuild() {
		IntentHelper.store = IntentHelper.GOOGLE_PLAY;
	}

	boolean open(String link) {
		// true means the link left the page; false means the WebView loads it itself.
		return client.shouldOverrideUrlLoading(activity.webView, link);
	}

	Intent next() {
		// null when no activity was started since the last call.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Registers one app that views every link with this link's scheme, so that with checks on,
	 * links of other schemes find no app.
	 */
	void noAppButFor(String link) {
		shadowOf(activity.getApplication()).checkActivities(true);
		// The hash keeps component names apart when one test registers several apps.
		ComponentName app = new ComponentName("app", "App" + link.hashCode());
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// startActivity adds CATEGORY_DEFAULT to implicit intents, so the filter must list it to
		// match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(Uri.parse(link).getScheme());
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
	}

	@Test
	public void outsideLinksOpenTheirAppsAndBundledPagesStay() {
		// The separators in a tel link are stripped, and tel links go to DIAL, not CALL.
		assertTrue(open("tel:0812-345 678"));
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0812345678", dial.getDataString());
		// Each of these schemes is viewed with the link unchanged.
		String[] links = {"https://example.com/a", "mailto:a@example.com", "geo:0,0?q=Mekkah", "market://details?id=x", "vnd.youtube:abc"};
		for (String link : links) {
			assertTrue(open(link));
			Intent view = next();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link, view.getDataString());
		}
		// Bundled pages return false and stay in the WebView.
		assertFalse(open("file:///android_asset/Html77643/riba.html"));
		// An empty link is claimed, yet nothing is started.
		assertTrue(open(""));
		assertNull(next());
	}

	@Test
	public void withNoAppEachLinkShowsItsOwnToast() {
		// With checks on and no apps registered, no link finds an app.
		shadowOf(activity.getApplication()).checkActivities(true);
		String[] links = {"https://example.com/a", "tel:1", "mailto:a@example.com", "geo:0,0", "market://details?id=x", "vnd.youtube:abc"};
		// Each message belongs to the link at the same index. Web links and unknown schemes share
		// one message.
		int[] messages = {R.string.no_app_found_to_open_url, R.string.dialer_not_available, R.string.no_email_clients_configured,
				R.string.no_app_found_to_open_map_location, R.string.no_app_found_to_open_market_link, R.string.no_app_found_to_open_url};
		for (int i = 0; i < links.length; i++) {
			assertTrue(open(links[i]));
			assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void appLinksOpenTheAppsParts() throws Exception {
		// Reads the start page so the test uses a store link the page really has.
		InputStream page = activity.getAssets().open("Html77643/index.html");
		Matcher storeLink = Pattern.compile("href=\"(andromo:[^\"]+)\"").matcher(new Scanner(page).useDelimiter("\\A").next());
		assertTrue(storeLink.find());
		// The page's app link opens this app's store entry.
		assertTrue(open(storeLink.group(1)));
		assertEquals("market://details?id=" + PACKAGE, next().getDataString());

		// A page link starts Html77643 again with the path as its extra.
		assertTrue(open("andromo://Html77643/riba.html"));
		Intent pageIntent = next();
		assertEquals(Html77643.class.getName(), pageIntent.getComponent().getClassName());
		assertEquals("/riba.html", pageIntent.getStringExtra(PACKAGE + ".NAVIGATION_PAGE"));

		// An unknown host is still claimed. Nothing starts, and a toast names the link.
		assertTrue(open("andromo://Nowhere"));
		assertNull(next());
		assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://Nowhere"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsGoToAViewerOrElseTheBrowser() {
		String file = "https://example.com/bab.pdf";
		// A download with a type goes first to an app that views that type.
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
		assertEquals("application/pdf", next().getType());

		// Once only web links resolve, the viewer intent fails, and the browser gets the bare URL
		// with no type.
		noAppButFor(file);
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
		Intent browser = next();
		assertEquals(file, browser.getDataString());
		assertNull(browser.getType());
	}

	@Test
	public void storeLinkFallsBackToItsWebPageAndFollowsTheBuildsStore() {
		noAppButFor(PLAY_PAGE);
		// With no store app present, the store link falls back to its web page.
		new Market234822().runIntent(activity);
		assertEquals(PLAY_PAGE, next().getDataString());

		// An AMAZON build opens that store's web page instead.
		IntentHelper.store = IntentHelper.AMAZON;
		noAppButFor("http://www.amazon.com/gp/mas/dl/" + PACKAGE);
		new Market234822().runIntent(activity);
		assertEquals("http://www.amazon.com/gp/mas/dl/" + PACKAGE, next().getDataString());
		// With the sublink resource swapped, nothing starts on the AMAZON build, and a toast
		// reports the failure.
		new Market234822().runIntent(new ContextWrapper(activity) {
			// Returning the wrapper means the swapped resources apply even when the code asks for
			// the application context.
			public Context getApplicationContext() {
				return this;
			}

			public Resources getResources() {
				Resources real = super.getResources();
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					public String getString(int id) {
						return id == R.string.Market234822_sublink ? "developer?name=Melsara" : super.getString(id);
					}
				};
			}
		});
		assertNull(next());
		assertEquals(activity.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

		// An alternate-store build opens the alternate store's page for the same package.
		IntentHelper.store = IntentHelper.ALTERNATE_STORE;
		noAppButFor("https://galaxystore.samsung.com/detail/" + PACKAGE);
		new Market234822().runIntent(activity);
		assertEquals("https://galaxystore.samsung.com/detail/" + PACKAGE, next().getDataString());
	}
}
