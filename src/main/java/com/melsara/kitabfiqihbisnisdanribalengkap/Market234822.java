/*
 * Opens the store listing stored in a string resource, choosing the link form by build type. One
 * store build takes the extracted package name and opens it through an app scheme with a web
 * fallback. An alternate-store build uses a link from IntentHelper. Otherwise a market: URI is
 * tried, falling back to a Play Store web URL.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.content.Context;
import android.widget.Toast;

public class Market234822 {
	
	public void runIntent(Context context) 
	{
		Context appContext = context.getApplicationContext();
		String value = appContext.getResources().getString(R.string.Market234822_sublink);
		
		if (IntentHelper.isAmazonBuild()) {
			String result = IntentHelper.extractPackageName(value);
			// An empty package name means none could be extracted, so a toast is shown instead.
			if (result.length() > 0) {
				IntentHelper.openWithFallback(context, "amzn://apps/" + result, "http://www.amazon.com/gp/mas/dl/" + result);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
		else if (IntentHelper.isAlternateStoreBuild()) {
			String result = IntentHelper.getAlternateStoreLink(context, value);
			if (result != null && !result.equals("")) {
				IntentHelper.openWithFallback(context, result, result);
			}
		}
		else {
			String schemeValue = "market://" + value;
			String webValue = "http://play.google.com/store/";
			if (value.startsWith("details?") || value.startsWith("developer?"))
				webValue += "apps/";
			else if (value.startsWith("dev?"))
				webValue = "https://play.google.com/store/apps/";
			webValue += value;

			IntentHelper.openWithFallback(context, schemeValue, webValue);
		}
	}
}
