/*
 * Parcelable.Creator that turns a Parcel into a TopicFolder with its Parcel constructor and
 * creates TopicFolder arrays of the requested length.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicFolderCreator implements Parcelable.Creator {

    @Override
    public TopicFolder createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public TopicFolder[] newArray(int size) {
        return newTypedArray(size);
    }

    public TopicFolder readFrom(Parcel in) {
        return new TopicFolder(in);
    }

    public TopicFolder[] newTypedArray(int size) {
        return new TopicFolder[size];
    }
}
