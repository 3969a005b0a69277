/*
 * Parcelable creator for Group1: the untyped interface methods forward to typed helpers that build
 * a Group1 from a Parcel or allocate an empty typed array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Group1Creator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return parseGroup1(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newGroup1Array(size);
    }

    public Group1 parseGroup1(Parcel source) {
        return new Group1(source);
    }

    public Group1[] newGroup1Array(int size) {
        return new Group1[size];
    }

}
