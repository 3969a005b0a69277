/*
 * Parcelable.Creator that restores a TopicBody through its Parcel constructor and supplies
 * TopicBody arrays of the requested size through newTypedArray.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicBodyCreator implements Parcelable.Creator {

    @Override
    public TopicBody createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public TopicBody[] newArray(int size) {
        return newTypedArray(size);
    }

    public TopicBody readFrom(Parcel in) {
        return new TopicBody(in);
    }

    public TopicBody[] newTypedArray(int size) {
        return new TopicBody[size];
    }
}
