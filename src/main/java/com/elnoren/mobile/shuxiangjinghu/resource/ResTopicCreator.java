/*
 * Rebuilds ResTopic objects from a Parcel through the ResTopic(Parcel) constructor. The untyped
 * Creator methods delegate to typed helpers, so arrays are created as ResTopic[].
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResTopicCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readTopic(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newTopicArray(size);
    }

    public ResTopic readTopic(Parcel parcel) {
        return new ResTopic(parcel);
    }

    public ResTopic[] newTopicArray(int size) {
        return new ResTopic[size];
    }
}
