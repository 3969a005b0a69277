/*
 * Rebuilds NoteImage objects from a Parcel with NoteImage's Parcel constructor, and makes typed
 * arrays.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteImageCreator implements Parcelable.Creator<NoteImage> {
	public NoteImage createFromParcel(Parcel source) {
		return new NoteImage(source);
	}

	public NoteImage[] newArray(int size) {
		return new NoteImage[size];
	}
}
