/*
 * Names the ad slots. CONTENT is the only one, and a banner load sets it as its layout's tag.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

public class AdUnits {
	public enum Slot {
		CONTENT
	}
}
