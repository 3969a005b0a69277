package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RedPaper. Reading is delegated to the RedPaper(Parcel) constructor.
 */
final class RedPaperCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRedPaper(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newRedPaperArray(i);
    }

    public RedPaper createRedPaper(Parcel parcel) {
        return new RedPaper(parcel);
    }

    public RedPaper[] newRedPaperArray(int i) {
        return new RedPaper[i];
    }
}
