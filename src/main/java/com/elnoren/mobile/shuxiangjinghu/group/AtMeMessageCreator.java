/*
 * Parcelable creator for AtMeMessage: createFromParcel rebuilds one message through its Parcel
 * constructor, and newArray returns an array of the requested size with null slots.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AtMeMessageCreator implements Parcelable.Creator<AtMeMessage> {

    @Override
    public AtMeMessage createFromParcel(Parcel in) {
        return new AtMeMessage(in);
    }

    @Override
    public AtMeMessage[] newArray(int size) {
        return new AtMeMessage[size];
    }
}
