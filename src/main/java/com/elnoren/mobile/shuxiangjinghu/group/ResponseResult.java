/*
 * Holds no fields, so nothing travels through a Parcel: writeToParcel writes nothing, and the
 * Parcel constructor only yields an empty instance.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ResponseResult implements Parcelable {

    public ResponseResult() {
    }


    @SuppressWarnings("unchecked")
    public ResponseResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    /**
     * Android uses this static CREATOR to rebuild the bean from a Parcel. Every copy it makes is
     * empty, just like one made with the no-argument constructor.
     */
    public static final Parcelable.Creator<ResponseResult> CREATOR = new Parcelable.Creator<ResponseResult>() {
        @Override
        public ResponseResult createFromParcel(Parcel source) {
            return new ResponseResult(source);
        }

        @Override
        public ResponseResult[] newArray(int size) {
            return new ResponseResult[size];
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
