/*
 * Names the audio events; Paused is the only one.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

public class AudioEvents {
	public enum AudioEvent {
		Paused
	}
}
