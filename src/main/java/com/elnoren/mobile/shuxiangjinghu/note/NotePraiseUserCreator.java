/*
 * Rebuilds NotePraiseUser objects from a Parcel with NotePraiseUser's Parcel constructor, and
 * makes typed arrays of them.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

final class NotePraiseUserCreator implements Parcelable.Creator<NotePraiseUser> {
	public NotePraiseUser createFromParcel(Parcel source) {
		return new NotePraiseUser(source);
	}

	public NotePraiseUser[] newArray(int size) {
		return new NotePraiseUser[size];
	}
}
