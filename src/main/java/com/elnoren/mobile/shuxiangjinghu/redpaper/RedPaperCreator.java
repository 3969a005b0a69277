/*
 * Parcelable factory for RedPaper. It rebuilds an item through RedPaper's Parcel constructor and
 * makes typed arrays, so parceled arrays come back as RedPaper[] rather than Object[].
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

final class RedPaperCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRedPaper(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRedPaperArray(size);
    }

    public RedPaper createRedPaper(Parcel parcel) {
        return new RedPaper(parcel);
    }

    public RedPaper[] newRedPaperArray(int size) {
        return new RedPaper[size];
    }
}
