/*
 * parentClass walks the activity's parent names in order, skips names that don't load or aren't
 * Activity subclasses, and returns the first that fits. check only turns that into a yes or no,
 * and it ignores its style argument.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.app.Activity;

/**
 * Tells whether a screen names a parent screen of this app to go up to.
 */
public class ParentChecker {
	public boolean check(AndromoActivity activity, String style) {
		return parentClass(activity) != null;
	}

	/**
	 * The first screen of getParentClassNamesArray() that this app holds, or null.
	 */
	static Class<?> parentClass(AndromoActivity activity) {
		for (String name : activity.getParentClassNamesArray()) {
			try {
				// Class.forName also initializes the class. A missing name throws and the loop
				// moves on to the next name.
				Class<?> parent = Class.forName(name);
				if (Activity.class.isAssignableFrom(parent))
					return parent;
			} catch (ClassNotFoundException e) {
			}
		}
		return null;
	}
}
