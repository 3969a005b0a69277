/*
 * Rebuilds Folder objects from a Parcel: the raw Parcelable.Creator methods forward to typed ones,
 * which call Folder's Parcel constructor or allocate a Folder array of the asked size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderCreator implements Parcelable.Creator {
    public Folder fromParcel(Parcel parcel) {
        return new Folder(parcel);
    }

    public Folder[] newArrayOf(int size) {
        return new Folder[size];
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
