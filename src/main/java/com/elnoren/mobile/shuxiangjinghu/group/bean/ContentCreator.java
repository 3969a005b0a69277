/*
 * Turns a Parcel back into a Content through Content's Parcel constructor, and makes Content
 * arrays for parcelled lists.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readContent(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newContentArray(size);
    }

    public Content readContent(Parcel inParcel) {
        return new Content(inParcel);
    }

    /**
     * Elements start null, and a zero size gives an empty array.
     */
    public Content[] newContentArray(int size) {
        return new Content[size];
    }
}
