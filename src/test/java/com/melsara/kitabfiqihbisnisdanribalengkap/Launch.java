/*
 * Prints the screen a user would see at launch. It takes the launch intent for this package,
 * builds that activity fully, then prints its title, its options menu items and the view tree
 * under the content root. print goes depth first, adding two spaces per level, marks ids and
 * hidden views, and prints a WebView's last loaded page instead of its children.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity, then prints what it shows.
 * Not one of the tests: run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher is not an activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println("Screen: " + launcher.getSimpleName() + ", title: " + activity.getTitle());
		Menu menu = shadowOf(activity).getOptionsMenu();
		// The null check covers a screen with no options menu; the loop then prints nothing.
		for (int i = 0; menu != null && i < menu.size(); i++)
			System.out.println("Menu item: " + menu.getItem(i).getTitle());
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// Views with View.NO_ID print no id; others print their resource entry name, such as
		// #contentAdLayout.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
		System.out.println(indent + view.getClass().getSimpleName() + id + shown);
		// WebView is tested first because it is itself a ViewGroup, and its children are never
		// printed.
		if (view instanceof WebView)
			System.out.println(indent + "  page: " + shadowOf((WebView) view).getLastLoadedUrl());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
