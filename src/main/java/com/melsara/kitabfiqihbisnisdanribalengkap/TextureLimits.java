/*
 * Both fields are static and shared across the process, and they stay 0 until something records
 * them.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

/**
 * The largest bitmap a hardware-accelerated canvas takes, as MaxTextureSizeLinearLayout records it.
 */
public class TextureLimits {
	public static int maxWidth;
	public static int maxHeight;
}
