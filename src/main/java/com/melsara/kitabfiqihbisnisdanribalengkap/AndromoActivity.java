/*
 * Subclasses fill in the abstract hooks, and onCreate calls them in a fixed order:
 * setContentView() first, then the Up setting from isParentReachable(), then a posted call to
 * onDelayedAdLoad. Pressing Up finds the parent through ParentChecker.parentClass and restarts it
 * before this screen finishes.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The app's base screen. It sets its content through the setContentView() hook, offers Up where a
 * parent screen can be reached, and loads the delayed ads once the screen is up.
 */
public abstract class AndromoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hook runs before any toolbar work, so subclasses have their layout in place when the
		// action bar is set up.
		setContentView();
		// When isToolbarEnabled() is false, the action bar is never touched.
		if (isToolbarEnabled())
			getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		// Runs once the view is attached, that is once the screen is up.
		getWindow().getDecorView().post(this::onDelayedAdLoad);
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/**
	 * Empty here, so a subclass that shows no ads needs no override. onCreate's posted runnable
	 * calls it once per creation.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the home item and a reachable parent are needed; any other item goes to the
		// platform's default handling.
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent intent = new Intent(this, ParentChecker.parentClass(this));
			// CLEAR_TOP closes the screens above an existing parent in the task rather than
			// stacking another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// Finishing is still needed when the parent was not already in the task, since
			// CLEAR_TOP then clears nothing.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract void setContentView();

	protected abstract boolean isDetailActivity();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();
}
