/*
 * Parcelable creator for FormParams4Group. createFromParcel rebuilds an instance through the
 * class's Parcel constructor, and newArray allocates a typed array, each by delegating to the
 * public parse and createArray helpers.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class FormParams4GroupCreator implements Parcelable.Creator<FormParams4Group> {
    @Override
    public FormParams4Group[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public FormParams4Group createFromParcel(Parcel source) {
        return parse(source);
    }

    public FormParams4Group parse(Parcel from) {
        return new FormParams4Group(from);
    }

    public FormParams4Group[] createArray(int size) {
        return new FormParams4Group[size];
    }
}
