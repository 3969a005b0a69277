/*
 * Rebuilds NoteInfo objects from a Parcel with NoteInfo's Parcel constructor, and makes typed
 * arrays.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteInfoCreator implements Parcelable.Creator<NoteInfo> {
	public NoteInfo createFromParcel(Parcel source) {
		return new NoteInfo(source);
	}

	public NoteInfo[] newArray(int size) {
		return new NoteInfo[size];
	}
}
