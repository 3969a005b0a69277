/*
 * Holds no fields and so carries no data: writeToParcel writes nothing, and CREATOR turns any
 * Parcel into an empty instance through the Parcel constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class RemoveMemberResult implements Parcelable {

    public RemoveMemberResult() {
    }


    @SuppressWarnings("unchecked")
    public RemoveMemberResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    /**
     * CREATOR is the static hook Android uses to rebuild this bean from a Parcel. newArray only
     * sizes arrays of it for typed array reads.
     */
    public static final Parcelable.Creator<RemoveMemberResult> CREATOR = new Parcelable.Creator<RemoveMemberResult>() {
        @Override
        public RemoveMemberResult createFromParcel(Parcel source) {
            return new RemoveMemberResult(source);
        }

        @Override
        public RemoveMemberResult[] newArray(int size) {
            return new RemoveMemberResult[size];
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
