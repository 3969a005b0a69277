/*
 * Rebuilds NoteGroup objects from a Parcel with NoteGroup's Parcel constructor, and makes typed
 * arrays.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteGroupCreator implements Parcelable.Creator<NoteGroup> {
	public NoteGroup createFromParcel(Parcel source) {
		return new NoteGroup(source);
	}

	public NoteGroup[] newArray(int size) {
		return new NoteGroup[size];
	}
}
