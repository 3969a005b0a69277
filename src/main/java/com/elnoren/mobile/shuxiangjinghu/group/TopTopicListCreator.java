/*
 * Parcelable.Creator for TopTopicList: reading goes through readFrom to the Parcel constructor,
 * and array creation goes through newTypedArray with the size requested.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TopTopicListCreator implements Parcelable.Creator {

    @Override
    public TopTopicList createFromParcel(Parcel in) {
        return readFrom(in);

    }

    @Override
    public TopTopicList[] newArray(int size) {
        return newTypedArray(size);
    }

    public TopTopicList readFrom(Parcel in) {
        return new TopTopicList(in);
    }

    public TopTopicList[] newTypedArray(int size) {
        return new TopTopicList[size];
    }
}
