/*
 * Parcelable creator for AttStudyRoom: the untyped createFromParcel and newArray overrides
 * delegate to typed helpers that call the Parcel constructor or allocate an array of the requested
 * size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class AttStudyRoomCreator implements Parcelable.Creator {
    public AttStudyRoom[] newRoomArray(int size) {
        return new AttStudyRoom[size];
    }

    public AttStudyRoom createRoom(Parcel in) {
        return new AttStudyRoom(in);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createRoom(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRoomArray(size);
    }
}
