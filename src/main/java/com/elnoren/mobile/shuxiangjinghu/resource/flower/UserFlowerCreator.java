/*
 * Rebuilds UserFlower objects through their Parcel constructor and makes typed arrays of them for
 * Parcelable unmarshalling.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserFlower.
 */
final class UserFlowerCreator implements Parcelable.Creator<UserFlower> {

    @Override
    public UserFlower createFromParcel(Parcel source) {
        return new UserFlower(source);
    }

    @Override
    public UserFlower[] newArray(int size) {
        // Returns an array of the given size with every slot null.
        return new UserFlower[size];
    }
}
