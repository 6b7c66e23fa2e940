/*
 * Routes links and store actions to outside apps or to parts of this app. The static store field
 * picks which store the build checks answer for, and the tests change it and reset it to Google
 * Play afterwards. openAppUri builds an action and hands it to the shared interstitialHelper,
 * which decides when the action runs. The open methods start activities directly, so a missing
 * handler comes out as ActivityNotFoundException unless openWithFallback catches it.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {
	/**
	 * Values for store. They are compared with equals, so only these exact strings select a store.
	 */
	static final String GOOGLE_PLAY = "google";
	static final String AMAZON = "amazon";
	static final String ALTERNATE_STORE = "alternate";

	/**
	 * The store this build is for.
	 */
	static String store = GOOGLE_PLAY;

	/**
	 * The app's interstitial helper; moves between the app's parts go through it.
	 */
	static InterstitialHelperBase interstitialHelper = new InterstitialHelper();

	public static boolean isAmazonBuild() {
		return AMAZON.equals(store);
	}

	public static boolean isAlternateStoreBuild() {
		return ALTERNATE_STORE.equals(store);
	}

	/**
	 * Views the URL in an outside app. ActivityNotFoundException reaches the caller.
	 */
	public static void openInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Views the first link, or the second where no app takes the first.
	 */
	public static void openWithFallback(Context context, String url, String fallbackUrl) {
		// Only the first launch is guarded. If no app takes the fallback either, that exception
		// reaches the caller.
		try {
			openInBrowser(context, url);
		} catch (ActivityNotFoundException e) {
			openInBrowser(context, fallbackUrl);
		}
	}

	/**
	 * The messaging intent for an sms or smsto link.
	 */
	public static Intent createIntent(Uri uri, String scheme) {
		// smsto uses SENDTO, which opens a message for writing; any other scheme, sms included,
		// uses VIEW.
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	/**
	 * The package id of a store link such as details?id=com.example, or "" when it has none.
	 */
	public static String extractPackageName(String link) {
		// The scheme prefix makes the link hierarchical so that getQueryParameter works:
		// details?id=com.example gives com.example. A link with no id gives null, which becomes
		// "".
		String id = Uri.parse("market://" + link).getQueryParameter("id");
		return id == null ? "" : id;
	}

	/**
	 * The alternate store's page for the package of a store link, or "" when it has none.
	 */
	public static String getAlternateStoreLink(Context context, String link) {
		String packageName = extractPackageName(link);
		// An empty id gives "" instead of a store page link with nothing after the slash.
		return packageName.isEmpty() ? "" : "https://galaxystore.samsung.com/detail/" + packageName;
	}

	/**
	 * Opens the part of this app that an app link names: andromo://Html77643/page.html opens that
	 * page, andromo://Market234822 the store entry. Returns false when the link names no part.
	 */
	public static boolean openAppUri(final Activity activity, Uri uri) {
		// The action is only built here; the helper decides when it runs.
		Runnable action;
		// Hosts are matched exactly, case included.
		if ("Html77643".equals(uri.getHost())) {
			final Intent intent = new Intent(activity, Html77643.class);
			// getPath keeps the leading slash, for example /riba.html, and Html77643 loads that
			// under its bundled pages.
			intent.putExtra("com.melsara.kitabfiqihbisnisdanribalengkap.NAVIGATION_PAGE", uri.getPath());
			action = () -> activity.startActivity(intent);
		} else if ("Market234822".equals(uri.getHost())) {
			action = () -> new Market234822().runIntent(activity);
		} else {
			// An unknown host returns before the helper is reached, so no interstitial is
			// involved.
			return false;
		}
		// Depending on the helper's getState(), the action runs now or only after the ad closes.
		interstitialHelper.show(action);
		return true;
	}
}
