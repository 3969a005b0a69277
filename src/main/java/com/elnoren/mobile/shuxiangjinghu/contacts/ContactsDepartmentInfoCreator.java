/*
 * Parcelable creator for ContactsDepartmentInfo. createFromParcel and newArray forward to public
 * helpers, which build an instance from the Parcel constructor or return a new array of the given
 * size.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactsDepartmentInfoCreator implements
        Parcelable.Creator<ContactsDepartmentInfo> {

    public ContactsDepartmentInfo createFromParcel(Parcel p) {
        return createDepartmentInfo(p);
    }

    public ContactsDepartmentInfo[] newArray(int size) {
        return newDepartmentInfoArray(size);
    }

    public ContactsDepartmentInfo createDepartmentInfo(Parcel p) {
        return new ContactsDepartmentInfo(p);
    }

    public ContactsDepartmentInfo[] newDepartmentInfoArray(int size) {
        return new ContactsDepartmentInfo[size];
    }
}
