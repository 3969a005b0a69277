/*
 * Turns a Parcel back into a FileRelation through its Parcel constructor; newArray returns an
 * array of the requested size with null slots.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FileRelationCreator implements Parcelable.Creator<FileRelation> {
	@Override
	public FileRelation createFromParcel(Parcel source) {
		return new FileRelation(source);
	}

	@Override
	public FileRelation[] newArray(int size) {
		return new FileRelation[size];
	}
}
