/*
 * Parcelable creator for TShareNoteDataList: each Parcel goes straight to the constructor that
 * takes a Parcel, and newArray returns an array of the requested size with null slots.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TShareNoteDataListCreator implements Parcelable.Creator<TShareNoteDataList> {
    @Override
    public TShareNoteDataList createFromParcel(Parcel source) {
        return new TShareNoteDataList(source);
    }

    @Override
    public TShareNoteDataList[] newArray(int size) {
        return new TShareNoteDataList[size];
    }
}
