/*
 * Integer codes for when a caller's action runs. The tests loop from IMMEDIATE to
 * ON_DISMISS_OR_FAIL by one, so the codes must stay consecutive.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

/**
 * The points at which InterstitialHelperBase runs a caller's action.
 */
public class AdState {
	public static final int IMMEDIATE = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_DISMISS = 2;
	public static final int ON_DISMISS_OR_FAIL = 3;
}
