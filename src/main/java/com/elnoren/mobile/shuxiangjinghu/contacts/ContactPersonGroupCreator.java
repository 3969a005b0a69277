/*
 * Parcelable creator for ContactPersonGroup. Both callbacks delegate to public helpers that
 * rebuild a group through its Parcel constructor or allocate an empty typed array.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactPersonGroupCreator implements
		Parcelable.Creator<ContactPersonGroup> {

	public ContactPersonGroup createFromParcel(Parcel p) {
		return createGroup(p);
	}

	public ContactPersonGroup[] newArray(int size) {
		return newGroupArray(size);
	}

	public ContactPersonGroup createGroup(Parcel p) {
		return new ContactPersonGroup(p);
	}

	public ContactPersonGroup[] newGroupArray(int size) {
		return new ContactPersonGroup[size];
	}
}
