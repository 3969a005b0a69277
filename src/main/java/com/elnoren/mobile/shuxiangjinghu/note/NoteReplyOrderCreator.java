/*
 * Rebuilds NoteReplyOrder objects from a Parcel with NoteReplyOrder's Parcel constructor, and
 * makes typed arrays of them.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteReplyOrderCreator implements Parcelable.Creator<NoteReplyOrder> {
	public NoteReplyOrder createFromParcel(Parcel source) {
		return new NoteReplyOrder(source);
	}

	public NoteReplyOrder[] newArray(int size) {
		return new NoteReplyOrder[size];
	}
}
