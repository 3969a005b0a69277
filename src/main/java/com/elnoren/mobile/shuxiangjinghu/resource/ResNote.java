/*
 * Adds no fields to ResSharedItem; its Parcel constructor reads only the base fields, and CREATOR
 * serves Android's unparcelling lookup.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note shared as a resource.
 */
public class ResNote extends ResSharedItem {

    public ResNote() {
    }

    protected ResNote(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator CREATOR = new ResNoteCreator();

}
