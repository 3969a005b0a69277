/*
 * Parcelable creator for Attachment: createFromParcel forwards to readFromParcel, which calls
 * Attachment's Parcel constructor, and newArray forwards to allocArray, which allocates an array
 * of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator implements Parcelable.Creator<Attachment> {

    @Override
    public Attachment createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Attachment[] newArray(int size) {
        return allocArray(size);
    }

    public Attachment readFromParcel(Parcel source) {
        return new Attachment(source);
    }

    public Attachment[] allocArray(int size) {
        return new Attachment[size];
    }
}
