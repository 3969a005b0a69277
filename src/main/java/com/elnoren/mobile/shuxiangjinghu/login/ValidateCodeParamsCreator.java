/*
 * Parcelable creator that rebuilds ValidateCodeParams through its Parcel constructor; the raw
 * Creator methods delegate to the typed ones, and newArray returns an array of the given size with
 * every slot null.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.os.Parcel;
import android.os.Parcelable;

final class ValidateCodeParamsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createParams(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newParamsArray(size);
    }

    public ValidateCodeParams createParams(Parcel source) {
        return new ValidateCodeParams(source);
    }

    public ValidateCodeParams[] newParamsArray(int size) {
        return new ValidateCodeParams[size];
    }
}
