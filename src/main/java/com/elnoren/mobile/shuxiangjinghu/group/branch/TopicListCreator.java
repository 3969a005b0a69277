/*
 * Rebuilds TopicList objects from a Parcel so they can pass through Bundles and Intents.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

final class TopicListCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel p) {
        // The work is delegated to the TopicList(Parcel) constructor, which must read the fields
        // in the order TopicList writes them.
        return newTopicList(p);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a typed TopicList array even though the raw interface declares Object[].
        return newTopicListArray(size);
    }

    public TopicList newTopicList(Parcel p) {
        return new TopicList(p);
    }

    public TopicList[] newTopicListArray(int size) {
        return new TopicList[size];
    }

}
