/*
 * Parcelable.Creator for TopicAuth: it builds instances from a Parcel with the Parcel constructor
 * and allocates typed arrays of the size asked for.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicAuthCreator implements Parcelable.Creator {

    @Override
    public TopicAuth createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public TopicAuth[] newArray(int size) {
        return newTypedArray(size);
    }

    public TopicAuth readFrom(Parcel in) {
        return new TopicAuth(in);
    }

    public TopicAuth[] newTypedArray(int size) {
        return new TopicAuth[size];
    }
}
