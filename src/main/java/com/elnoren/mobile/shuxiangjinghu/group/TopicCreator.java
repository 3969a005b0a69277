/*
 * Parcelable.Creator for Topic: it reads an instance through the Parcel constructor and allocates
 * Topic arrays of the given size.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicCreator implements Parcelable.Creator {

    @Override
    public Topic createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public Topic[] newArray(int size) {
        return newTypedArray(size);
    }

    public Topic readFrom(Parcel in) {
        return new Topic(in);
    }

    public Topic[] newTypedArray(int size) {
        return new Topic[size];
    }
}
