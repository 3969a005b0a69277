/*
 * Turns a Parcel back into a Circle4ReplyMe by passing it to that class's Parcel constructor, and
 * sizes typed arrays for parcelled lists.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Circle4ReplyMeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readCircle4ReplyMe(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newCircle4ReplyMeArray(size);
    }

    public Circle4ReplyMe readCircle4ReplyMe(Parcel inParcel) {
        return new Circle4ReplyMe(inParcel);
    }

    /**
     * Slots start null; a size of zero yields an empty array.
     */
    public Circle4ReplyMe[] newCircle4ReplyMeArray(int size) {
        return new Circle4ReplyMe[size];
    }
}
