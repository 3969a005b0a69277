/*
 * Parcelable creator for User4AtMe. The raw-typed entry points Android calls delegate to typed
 * helpers that either build a User4AtMe from the parcel or allocate an array of the requested size
 * with null entries.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class User4AtMeCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public User4AtMe fromParcel(Parcel source) {
        return new User4AtMe(source);
    }

    public User4AtMe[] newTypedArray(int size) {
        return new User4AtMe[size];
    }
}
