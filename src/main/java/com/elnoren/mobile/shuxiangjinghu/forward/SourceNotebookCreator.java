package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SourceNotebook. createFromParcel rebuilds an instance through its Parcel
 * constructor, and newArray allocates a typed array, each through the public helpers.
 */
final class SourceNotebookCreator implements Parcelable.Creator<SourceNotebook> {
    @Override
    public SourceNotebook[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public SourceNotebook createFromParcel(Parcel source) {
        return parse(source);
    }

    public SourceNotebook parse(Parcel from) {
        return new SourceNotebook(from);
    }

    public SourceNotebook[] createArray(int size) {
        return new SourceNotebook[size];
    }
}
