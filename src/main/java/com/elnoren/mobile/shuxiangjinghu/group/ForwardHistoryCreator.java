/*
 * Rebuilds ForwardHistory items from a Parcel by calling ForwardHistory's Parcel constructor; the
 * untyped Creator methods forward to the typed ones.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardHistoryCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readForwardHistory(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newForwardHistoryArray(size);
    }

    public ForwardHistory readForwardHistory(Parcel inParcel) {
        return new ForwardHistory(inParcel);
    }

    /**
     * New arrays hold only nulls until filled.
     */
    public ForwardHistory[] newForwardHistoryArray(int size) {
        return new ForwardHistory[size];
    }
}
