/*
 * Rebuilds LocalBookmarkJson objects from a Parcel through its Parcel constructor and makes typed
 * arrays of them, as Android's Parcelable.Creator requires.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalBookmarkJsonCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LocalBookmarkJson parseFromParcel(Parcel source) {
        return new LocalBookmarkJson(source);
    }

    public LocalBookmarkJson[] createArray(int size) {
        // The array's entries start out null until they are filled.
        return new LocalBookmarkJson[size];
    }
}
