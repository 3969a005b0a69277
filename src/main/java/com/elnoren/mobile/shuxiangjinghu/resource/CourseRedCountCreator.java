/*
 * Rebuilds CourseRedCount objects from a Parcel: the raw Creator methods forward to typed ones
 * that call CourseRedCount's Parcel constructor or allocate a CourseRedCount array of the asked
 * size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class CourseRedCountCreator implements Parcelable.Creator {
    public CourseRedCount fromParcel(Parcel parcel) {
        return new CourseRedCount(parcel);
    }

    public CourseRedCount[] newArrayOf(int size) {
        return new CourseRedCount[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newArrayOf(size);
    }
}
