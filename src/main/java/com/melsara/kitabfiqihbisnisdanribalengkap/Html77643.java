/*
 * Hosts a WebView that shows HTML content from the app's assets or from a configured URL, with a
 * banner ad below it. onCreate sets up the view and attaches ChromeClient, which handles storage
 * quota and geolocation prompts, and NavigationClient, which routes links, handles load errors and
 * tracks loading. NavigationClient records currentUrl and isPageLoading; the refresh menu item and
 * the error-retry dialog read them. A geolocation prompt that needs runtime permission keeps the
 * WebView callback in geoCallback/geoOrigin until onRequestPermissionsResult answers it for
 * request code 1. Pause and resume are forwarded to the WebView and start or stop cookie syncing.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html77643 extends AndromoActivity {
	/**
	 * Set in onCreate and set to null in onRenderProcessGone, so every later use checks for null
	 * first.
	 */
	WebView webView;
	/**
	 * URL of the last page that started loading, excluding about:blank; refresh and the
	 * error-retry dialog reload it, and handleLoadError compares failing URLs against it.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the load-error dialog is only shown while this is true.
	 */
	private boolean isResumed;
	/**
	 * Null until the options menu is built; it is expanded as an action view while a page loads
	 * and collapsed when loading finishes.
	 */
	MenuItem refreshItem;
	/**
	 * -1 means not yet read; onCreate fills it from AdConfig only in that case.
	 */
	int mode = -1;
	private int savedPosition = -1;
	/**
	 * With this true, sms/smsto links skip their own branch in handleUrl and, like other unmatched
	 * links, go to the external-browser branch.
	 */
	private boolean handleExternally = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (mode == -1)
			mode = AdConfig.getMode(this);

		setToolbarTitle(R.string.Html77643_activity_title);

		// createInstance must run before the getInstance calls in onPause, onResume and
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		
		// geolocationEnabled is false in this class, so geolocation stays off and ChromeClient
		// denies prompts.
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new NavigationClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web databases are stored under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookie settings exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		// zoomEnabled drives all the zoom and viewport settings together; the on-screen zoom
		// buttons stay hidden even when pinch zoom is on.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		// Downloads are handed to any app that can view the URL with its MIME type; if no such app
		// exists, the URL opens in a browser instead.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					IntentHelper.openInBrowser(webView.getContext(), url);
				}
			}
		});

		String pageName = "";
		Intent intent = getIntent();
		if (intent != null)
			pageName = intent.getStringExtra("com.melsara.kitabfiqihbisnisdanribalengkap.NAVIGATION_PAGE");

		if (pageName != null && !pageName.equals(""))
			webView.loadUrl("file:///android_asset/Html77643" + pageName);
		else if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
			webView.loadUrl(getString(R.string.Html77643_webview_content));
		
		// Loads the content-slot banner into the layout below the WebView.
		LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentLayout, AdUnits.Slot.CONTENT);
	}
	
	@Override
	protected void setContentView() {
		// This layout supplies both webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // If a page started loading before the menu was built, the indicator is shown now, because
        // showLoadingIndicator did nothing while refreshItem was null.
        refreshItem = menu.findItem(R.id.refresh);
        if (isPageLoading)
        	showLoadingIndicator();
        return super.onCreateOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.refresh:
        	if (webView != null)
        	{
        		// currentUrl is used instead of reload() because after a load error the view shows
        		// about:blank, and reload() would reload that blank page.
        		if (currentUrl != null)
        			webView.loadUrl(currentUrl);
        		else
        			webView.reload();
        	}
        	return true;
        default:
        	return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Both permissions must be granted before a page gets location access.
	 */
	private static String[] locationPermissions = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	/**
	 * Pending geolocation prompt; it is kept across the asynchronous permission request and
	 * cleared in onRequestPermissionsResult.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	
	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (!geolocationEnabled) {
				// Denies the request without remembering the choice, so the page may ask again.
				callback.invoke(origin, false, false);
				return;
			}
			
			// check the permissions
			boolean hasPermissions = true;
			for (String locationPermission : locationPermissions) {
				if (ContextCompat.checkSelfPermission(Html77643.this, locationPermission) != PackageManager.PERMISSION_GRANTED) {
					hasPermissions = false;
					break;
				}
			}
			// If every location permission is already granted, access is allowed at once and no
			// request is made.
			if (hasPermissions) {
				callback.invoke(origin, true, false);
				return;
			}
			
			// Stored before asking, because the answer arrives later in onRequestPermissionsResult
			// rather than here.
			geoCallback = callback;
			geoOrigin = origin;
			
			// When no rationale is needed for either permission, the system request is made
			// directly; otherwise an explanation dialog comes first.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(Html77643.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
				!ActivityCompat.shouldShowRequestPermissionRationale(Html77643.this, Manifest.permission.ACCESS_COARSE_LOCATION))
			{
				// request the permission
				ActivityCompat.requestPermissions(Html77643.this, locationPermissions, 1);
				return;
			}
			
			String message = getString(R.string.location_permission_request);
			
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int choice) {
					switch (choice) {
					case DialogInterface.BUTTON_POSITIVE: // allow
						ActivityCompat.requestPermissions(Html77643.this, locationPermissions, 1);
						break;
					case DialogInterface.BUTTON_NEGATIVE: // deny
						geoCallback.invoke(geoOrigin, false, false);
						break;
					}
				}
			};
			
			// Dismissing the dialog without choosing also denies access, so the WebView's callback
			// is still answered.
			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					geoCallback.invoke(geoOrigin, false, false);
				}
			};
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html77643.this);
			dialogBuilder.setMessage(message);
			dialogBuilder.setPositiveButton(android.R.string.ok, listener);
			dialogBuilder.setNegativeButton(android.R.string.cancel, listener);
			dialogBuilder.setOnCancelListener(cancelListener);
			dialogBuilder.create().show();
		}
	}

	final class NavigationClient extends WebViewClient {

		/**
		 * Acts only when the failing URL is the main page (currentUrl), so errors from
		 * sub-resources are ignored. It replaces the page with about:blank and shows the retry
		 * dialog only while the activity is resumed and not finishing.
		 */
		private void handleLoadError(WebView view, String failingUrl) {
			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");
				if (!isResumed || isFinishing())
					return;
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html77643.this);
				dialogBuilder.setTitle("No Internet connection");
				dialogBuilder.setMessage("Please check your connection and try again.");
				dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// currentUrl still holds the failed page, because onPageStarted does not
						// record about:blank.
						if (currentUrl != null)
							view.loadUrl(currentUrl);
					}
				});
				dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialogBuilder.create().show();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// check for empty url
			if (url == null || url.equals("")) {
				// Empty or null URLs are consumed so the WebView does not load them.
				lastUrl = url;
				return true;
			}
			return handleUrl(view, Uri.parse(url));
		}
		
		@TargetApi(Build.VERSION_CODES.N)
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
	        return handleUrl(view, request.getUrl());
	    }
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {	
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}
	    
	    @TargetApi(Build.VERSION_CODES.N)
	    @Override
	    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
	        handleLoadError(view, request.getUrl().toString());
	    }
		
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// destroy the webview
			if (webView != null)
			{
				// The dead WebView can no longer be used; returning true tells the system the app
				// has handled the crash, so the app keeps running without a web view.
				webView.destroy();
				webView = null;
			}

			return true;
		}

		/**
		 * Records lastUrl before trying; any failure to start the activity shows the given
		 * message, unless the id is 0, and returns false.
		 */
		private boolean launchIntentOrToast(String action, Uri uri, int messageResourceId) {
			lastUrl = uri.toString();
			
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (messageResourceId != 0)
					Toast.makeText(getApplicationContext(), messageResourceId, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Like launchIntentOrToast, but the intent is built by IntentHelper for the scheme and a
		 * fixed message is shown on failure.
		 */
		private boolean startExternalIntent(Uri uri, String scheme)
		{
			lastUrl = uri.toString();
			
			try {
				Intent intent = IntentHelper.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		/**
		 * Last URL that handleUrl dealt with; when about:blank appears, it is used to return to
		 * that link or re-run it.
		 */
		private String lastUrl = "";
		
		/**
		 * Returns true when the WebView must not load the URI itself and false when it should.
		 * Checks run in order and the first match wins: app links, then tel, sms, mailto, geo,
		 * market and vnd.youtube, then either the external branch or the internal handling.
		 */
		private boolean handleUrl(WebView view, Uri uri) 
		{
			String scheme = uri.getScheme();
			String url = uri.toString();

			if (UriHelper.isAppLink(uri)) {
				boolean success = IntentHelper.openAppUri(Html77643.this, uri);
				
				if (!success)
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				
				lastUrl = uri.toString();
				return true;
			}
			else if ("tel".equals(scheme)) {
				// tel links open the dialer rather than placing a call.
				Uri newUri = LinkHelper.prepare(UriHelper.normalize(uri), 5432);
				launchIntentOrToast(Intent.ACTION_DIAL, newUri, R.string.dialer_not_available);
				return true;
			}
			else if (!handleExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri newUri = LinkHelper.prepare(uri, 5432);
				startExternalIntent(newUri, scheme);
				return true;
			}
			else if ("mailto".equals(scheme)) {
				Uri newUri = LinkHelper.prepare(uri, 5418);
				launchIntentOrToast(Intent.ACTION_VIEW, newUri, R.string.no_email_clients_configured);
				return true;
			}
			else if ("geo".equals(scheme)) {
				Uri newUri = LinkHelper.prepare(uri, 5418);
				launchIntentOrToast(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			else if ("market".equals(scheme)) {
				Uri newUri = LinkHelper.prepare(uri, 5432);
				launchIntentOrToast(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			else if ("vnd.youtube".equals(scheme)) {
				Uri newUri = LinkHelper.prepare(uri, 5383);
				launchIntentOrToast(Intent.ACTION_VIEW, newUri, R.string.no_app_found_to_open_url);
				return true;
			}
			else if (handleExternally) {
				String newUrl = null;
				Uri newUri = null;
				
				try {
					// such links stay in the web view
					if (UriHelper.shouldLoadInternally(uri)) {
						lastUrl = url;
						return false;
					}
					
					newUri = LinkHelper.toExternal(uri);
					newUrl = newUri.toString();
					
					try {
						IntentHelper.openInBrowser(view.getContext(), newUrl);
					} catch (ActivityNotFoundException ex) {
						// if no web browser is available, just show a toast saying that we couldn't find an app to open the URL
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = newUrl;
					return true;
				} catch (Exception e) {
					if (UriHelper.shouldLoadInternally(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.shortenForDisplay(UriHelper.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					} else if (newUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(newUri)), Toast.LENGTH_SHORT).show();
						lastUrl = newUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					}
					
					lastUrl = url;
					return true;
				}
			}
			else {
				// This asset URL is always loaded inside the WebView.
				if ("file:///android_asset/webkit/".equals(url))
					return false;
				
				if ("about:blank".equalsIgnoreCase(url)) {
					// an empty page: go back to the last URL
					Uri lastUri = Uri.parse(lastUrl);
					if (lastUri != null) {
						scheme = lastUri.getScheme();
						boolean handledScheme = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
						if (handledScheme) {
							handleUrl(view, lastUri);
							return true;
						}
					}
					view.loadUrl(lastUrl);
					return true;
				}
			}
			
			// Anything not matched above loads in the WebView and becomes lastUrl.
			lastUrl = url;
			return false;
		}

		@Override
		public void onLoadResource(WebView view, String uri) {
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is not recorded, so the error page never replaces the URL that refresh
			// and retry use.
			if (!url.equals("about:blank"))
				currentUrl = url;

			isPageLoading = true;
			showLoadingIndicator();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			isPageLoading = false;
			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);
			
			// Flushes cookies set by the finished page to storage.
			CookieSyncManager.getInstance().sync();

			// Clearing history on the blank page leaves canGoBack false, so onKeyDown cannot step
			// back onto it.
			if (url.equals("about:blank"))
				view.clearHistory();
		}
	}
	
	protected final void showLoadingIndicator() {
		if (refreshItem != null)
			MenuItemCompat.expandActionView(refreshItem);
	}
	
	/**
	 * Calls a no-argument WebView method by name through reflection; if the method is missing or
	 * the call fails, nothing happens.
	 */
	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
	/**
	 * Written by NavigationClient and read by onCreateOptionsMenu.
	 */
	private boolean isPageLoading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the WebView state into the bundle that onCreate restores when no page extra is
		// given.
		if (webView != null)
			webView.saveState(outState);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView's timers and media while the activity is hidden.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		isResumed = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		// Enables the load-error dialog again after callWebViewMethod("onResume") has resumed the
		// WebView.
		isResumed = true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentLayout = findViewById(R.id.contentAdLayout);
		// Repeats the content banner load that onCreate performs.
		AdBanner.load(this, contentLayout, AdUnits.Slot.CONTENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through WebView history first and leaves the activity only when
		// there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override 
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    	// Only request code 1 with a pending prompt is handled here; everything else goes to the
    	// superclass.
    	if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		return;
    	}

        boolean granted = false;
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // every permission must be granted.
        if (grantResults.length > 0) {
	        granted = true;
	        for (int result : grantResults) {
	        	if (result != PackageManager.PERMISSION_GRANTED) {
	        		granted = false;
	        		break;
	        	}
	        }
        }
        
        // Answers the WebView once and clears the pending prompt so it cannot be answered twice.
        geoCallback.invoke(geoOrigin, granted, false);
        geoCallback = null;
        geoOrigin = null;
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * One checker shared by all instances.
	 */
	private static ParentChecker parentChecker = new ParentChecker();
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.check(this, "material");
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html77643_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
}
