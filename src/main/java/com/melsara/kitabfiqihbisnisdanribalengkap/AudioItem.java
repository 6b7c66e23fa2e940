/*
 * A parcel carries no fields: writeToParcel writes nothing and createFromParcel returns a fresh
 * empty item, so nothing read back tells which audio it was.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio that was playing when the audio service paused, as it sends it.
 */
public class AudioItem implements Parcelable {
	/**
	 * Parcelable needs this static creator to read items back.
	 */
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
