/*
 * Rebuilds Note objects from a Parcel with Note's Parcel constructor, and makes typed arrays.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteCreator implements Parcelable.Creator<Note> {
	public Note createFromParcel(Parcel source) {
		return new Note(source);
	}

	public Note[] newArray(int size) {
		return new Note[size];
	}
}
