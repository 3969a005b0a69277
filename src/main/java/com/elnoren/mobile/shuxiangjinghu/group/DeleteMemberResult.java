/*
 * Holds no fields, so its parcelled form is empty: writeToParcel writes nothing and the Parcel
 * constructor reads nothing, leaving a fresh empty instance.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class DeleteMemberResult implements Parcelable {

    public DeleteMemberResult() {
    }


    @SuppressWarnings("unchecked")
    public DeleteMemberResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel calls the Parcel constructor,
     * and newArray only allocates an array of nulls for the framework to fill.
     */
    public static final Parcelable.Creator<DeleteMemberResult> CREATOR = new Parcelable.Creator<DeleteMemberResult>() {
        @Override
        public DeleteMemberResult createFromParcel(Parcel source) {
            return new DeleteMemberResult(source);
        }

        @Override
        public DeleteMemberResult[] newArray(int size) {
            return new DeleteMemberResult[size];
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
