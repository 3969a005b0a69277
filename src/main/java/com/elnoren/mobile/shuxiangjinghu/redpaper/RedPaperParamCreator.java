/*
 * Parcelable factory for RedPaperParam. It rebuilds a param through RedPaperParam's Parcel
 * constructor and makes typed RedPaperParam arrays, so unparceled arrays keep their element type.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPaperParamCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRedPaperParam(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRedPaperParamArray(size);
    }

    public RedPaperParam createRedPaperParam(Parcel parcel) {
        return new RedPaperParam(parcel);
    }

    public RedPaperParam[] newRedPaperParamArray(int size) {
        return new RedPaperParam[size];
    }
}
