/*
 * Rebuilds NoteBook objects from a Parcel with NoteBook's Parcel constructor, and makes typed
 * arrays.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteBookCreator implements Parcelable.Creator<NoteBook> {
	public NoteBook createFromParcel(Parcel source) {
		return new NoteBook(source);
	}

	public NoteBook[] newArray(int size) {
		return new NoteBook[size];
	}
}
