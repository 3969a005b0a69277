/*
 * Parcelable creator for AttSubject: createFromParcel and newArray forward to readFromParcel,
 * which calls AttSubject's Parcel constructor, and to allocArray, which allocates the typed array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttSubjectCreator implements Parcelable.Creator<AttSubject> {

    @Override
    public AttSubject createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public AttSubject[] newArray(int size) {
        return allocArray(size);
    }

    public AttSubject readFromParcel(Parcel in) {
        return new AttSubject(in);
    }

    public AttSubject[] allocArray(int size) {
        return new AttSubject[size];
    }
}
