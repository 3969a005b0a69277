/*
 * Parcelable creator for ContactPersonInfo. createFromParcel and newArray delegate to public
 * helpers that call the Parcel constructor or allocate an array of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactPersonInfoCreator implements
		Parcelable.Creator<ContactPersonInfo> {

	public ContactPersonInfo createFromParcel(Parcel p) {
		return createPersonInfo(p);
	}

	public ContactPersonInfo[] newArray(int size) {
		return newPersonInfoArray(size);
	}

	public ContactPersonInfo createPersonInfo(Parcel p) {
		return new ContactPersonInfo(p);
	}

	public ContactPersonInfo[] newPersonInfoArray(int size) {
		return new ContactPersonInfo[size];
	}
}
