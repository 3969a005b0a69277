/*
 * Rebuilds InviteUnit objects from a Parcel; the raw Creator methods hand off to typed helpers
 * that call InviteUnit's Parcel constructor or make an InviteUnit array.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class InviteUnitCreator implements Parcelable.Creator {
    public InviteUnit fromParcel(Parcel parcel) {
        return new InviteUnit(parcel);
    }

    public InviteUnit[] newArrayOf(int size) {
        return new InviteUnit[size];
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
