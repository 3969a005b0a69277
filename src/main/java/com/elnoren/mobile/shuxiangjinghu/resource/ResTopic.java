/*
 * Adds no fields to ResSharedItem; reads only the base strings from a Parcel and declares the
 * CREATOR Android looks up.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic shared as a resource.
 */
public class ResTopic extends ResSharedItem {

    public ResTopic() {
    }

    protected ResTopic(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator CREATOR = new ResTopicCreator();

}
