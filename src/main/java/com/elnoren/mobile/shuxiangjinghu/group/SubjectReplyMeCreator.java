/*
 * Parcelable.Creator for SubjectReplyMe: createFromParcel calls the class's Parcel constructor
 * through readFrom, and newArray returns an empty typed array of the given size.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectReplyMeCreator implements Parcelable.Creator {

    @Override
    public SubjectReplyMe createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public SubjectReplyMe[] newArray(int size) {
        return newTypedArray(size);
    }

    public SubjectReplyMe readFrom(Parcel in) {
        return new SubjectReplyMe(in);
    }

    public SubjectReplyMe[] newTypedArray(int size) {
        return new SubjectReplyMe[size];
    }
}
