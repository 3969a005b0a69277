/*
 * Parcelable.Creator that rebuilds a Topic4ReplyMe from a Parcel through its Parcel constructor
 * and returns Topic4ReplyMe arrays of the requested size for the framework.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Topic4ReplyMeCreator implements Parcelable.Creator {

    @Override
    public Topic4ReplyMe createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public Topic4ReplyMe[] newArray(int size) {
        return newTypedArray(size);
    }

    public Topic4ReplyMe readFrom(Parcel in) {
        return new Topic4ReplyMe(in);
    }

    public Topic4ReplyMe[] newTypedArray(int size) {
        return new Topic4ReplyMe[size];
    }
}
