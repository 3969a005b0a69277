/*
 * Parcelable creator for UserAuth. The raw-typed entry points Android calls delegate to typed
 * helpers that either build a UserAuth from the parcel or allocate an array of the requested size
 * with null entries.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class UserAuthCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public UserAuth fromParcel(Parcel source) {
        return new UserAuth(source);
    }

    public UserAuth[] newTypedArray(int size) {
        return new UserAuth[size];
    }
}
