/*
 * Carries no fields, so writeToParcel writes nothing and the Parcel constructor reads nothing
 * back.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The video payload of an attachment.
 */
public class AttVideo implements Parcelable {
    /**
     * Android's Parcelable contract requires this public static CREATOR to rebuild instances from
     * a parcel.
     */
    public static final Parcelable.Creator<AttVideo> CREATOR = new AttVideoCreator();


    public AttVideo() {
    }

    protected AttVideo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
