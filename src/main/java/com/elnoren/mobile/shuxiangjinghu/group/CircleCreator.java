/*
 * Parcelable creator for Circle: createFromParcel and newArray forward to readFromParcel, which
 * calls Circle's Parcel constructor, and allocArray, which allocates the typed array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class CircleCreator implements Parcelable.Creator<Circle> {

    @Override
    public Circle createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Circle[] newArray(int size) {
        return allocArray(size);
    }

    public Circle readFromParcel(Parcel in) {
        return new Circle(in);
    }

    public Circle[] allocArray(int size) {
        return new Circle[size];
    }

}
