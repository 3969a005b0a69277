/*
 * Parcelable.Creator that turns a Parcel back into a Topic4AtMe with its Parcel constructor and
 * creates Topic4AtMe arrays of the given size.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Topic4AtMeCreator implements Parcelable.Creator {

    @Override
    public Topic4AtMe createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public Topic4AtMe[] newArray(int size) {
        return newTypedArray(size);
    }

    public Topic4AtMe readFrom(Parcel in) {
        return new Topic4AtMe(in);
    }

    public Topic4AtMe[] newTypedArray(int size) {
        return new Topic4AtMe[size];
    }

}
