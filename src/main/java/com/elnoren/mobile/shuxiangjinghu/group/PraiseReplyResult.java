/*
 * Holds no fields, so it carries no data of its own: writeToParcel writes nothing, and CREATOR
 * rebuilds a fresh, empty instance from any Parcel through the Parcel constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class PraiseReplyResult implements Parcelable {

    public PraiseReplyResult() {
    }


    @SuppressWarnings("unchecked")
    public PraiseReplyResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the bean from a Parcel. Nothing is
     * read, so every rebuilt copy equals a new PraiseReplyResult().
     */
    public static final Parcelable.Creator<PraiseReplyResult> CREATOR = new Parcelable.Creator<PraiseReplyResult>() {
        @Override
        public PraiseReplyResult createFromParcel(Parcel source) {
            return new PraiseReplyResult(source);
        }

        @Override
        public PraiseReplyResult[] newArray(int size) {
            return new PraiseReplyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
