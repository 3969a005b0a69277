/*
 * Parcelable.Creator for the nested TopicFolder.LastTopic class: it rebuilds instances through
 * that class's Parcel constructor and allocates LastTopic arrays of the given size.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicFolderLastTopicCreator implements Parcelable.Creator {

    @Override
    public TopicFolder.LastTopic createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public TopicFolder.LastTopic[] newArray(int size) {
        return newTypedArray(size);
    }

    public TopicFolder.LastTopic readFrom(Parcel in) {
        return new TopicFolder.LastTopic(in);
    }

    public TopicFolder.LastTopic[] newTypedArray(int size) {
        return new TopicFolder.LastTopic[size];
    }
}
