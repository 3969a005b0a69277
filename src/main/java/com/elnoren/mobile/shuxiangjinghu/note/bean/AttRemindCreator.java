/*
 * Rebuilds AttRemind objects from a Parcel through its protected constructor, and creates sized
 * arrays for the Parcelable framework.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttRemindCreator implements Parcelable.Creator<AttRemind> {
	@Override
	public AttRemind createFromParcel(Parcel source) {
		return new AttRemind(source);
	}

	@Override
	public AttRemind[] newArray(int size) {
		return new AttRemind[size];
	}
}
