/*
 * Rebuilds DestinationInfo4NoteBook objects from a Parcel through its Parcel constructor, and
 * makes typed arrays of it when Android unparcels arrays.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DestinationInfo4NoteBook.
 */
final class DestinationInfo4NoteBookCreator implements Parcelable.Creator<DestinationInfo4NoteBook> {
    @Override
    public DestinationInfo4NoteBook createFromParcel(Parcel source) {
        return new DestinationInfo4NoteBook(source);
    }

    @Override
    public DestinationInfo4NoteBook[] newArray(int size) {
        return new DestinationInfo4NoteBook[size];
    }
}
