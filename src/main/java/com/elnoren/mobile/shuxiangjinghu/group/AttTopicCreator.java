/*
 * Parcelable creator for AttTopic: unparceling goes through readFromParcel into AttTopic's Parcel
 * constructor, and newArray goes through allocArray, which allocates the typed array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttTopicCreator implements Parcelable.Creator<AttTopic> {

    @Override
    public AttTopic createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public AttTopic[] newArray(int size) {
        return allocArray(size);
    }

    public AttTopic readFromParcel(Parcel in) {
        return new AttTopic(in);
    }

    public AttTopic[] allocArray(int size) {
        return new AttTopic[size];
    }
}
