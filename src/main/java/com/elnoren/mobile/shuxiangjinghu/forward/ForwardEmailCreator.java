/*
 * Parcelable creator for ForwardEmail. createFromParcel and newArray delegate to parse and
 * createArray, which build one ForwardEmail from a Parcel or an array of nulls.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardEmailCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return this.parse(in);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public ForwardEmail parse(Parcel in) {
        return new ForwardEmail(in);
    }

    public ForwardEmail[] createArray(int size) {
        return new ForwardEmail[size];
    }
}
