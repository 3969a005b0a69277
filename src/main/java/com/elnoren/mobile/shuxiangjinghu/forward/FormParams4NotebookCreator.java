/*
 * Parcelable creator for FormParams4Notebook. createFromParcel rebuilds an instance through the
 * class's Parcel constructor, and newArray allocates a typed array, each by delegating to the
 * public parse and createArray helpers.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

final class FormParams4NotebookCreator implements Parcelable.Creator<FormParams4Notebook> {
    @Override
    public FormParams4Notebook[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public FormParams4Notebook createFromParcel(Parcel source) {
        return parse(source);
    }

    public FormParams4Notebook parse(Parcel from) {
        return new FormParams4Notebook(from);
    }

    public FormParams4Notebook[] createArray(int size) {
        return new FormParams4Notebook[size];
    }
}
