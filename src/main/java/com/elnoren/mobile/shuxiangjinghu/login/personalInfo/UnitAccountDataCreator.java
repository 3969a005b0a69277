/*
 * Parcelable.Creator that rebuilds UnitAccountData from a Parcel through its Parcel constructor
 * and makes typed arrays for it; the untyped interface methods hand off to the typed helpers.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.os.Parcel;
import android.os.Parcelable;

final class UnitAccountDataCreator implements Parcelable.Creator {
    public UnitAccountData fromParcel(Parcel parcel) {
        return new UnitAccountData(parcel);
    }

    public UnitAccountData[] newUnitAccountArray(int size) {
        return new UnitAccountData[size];
    }

    @Override
    public Object[] newArray(int size) {
        return this.newUnitAccountArray(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.fromParcel(parcel);
    }
}
