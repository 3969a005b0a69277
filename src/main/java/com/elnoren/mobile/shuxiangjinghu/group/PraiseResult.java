/*
 * Has no fields, so a Parcel round trip carries nothing. writeToParcel leaves the Parcel untouched
 * and the Parcel constructor reads nothing back, which yields an empty instance.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class PraiseResult implements Parcelable {

    public PraiseResult() {
    }


    @SuppressWarnings("unchecked")
    public PraiseResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<PraiseResult> CREATOR = new Parcelable.Creator<PraiseResult>() {
        @Override
        public PraiseResult createFromParcel(Parcel source) {
            return new PraiseResult(source);
        }

        @Override
        public PraiseResult[] newArray(int size) {
            return new PraiseResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writing nothing here keeps this method in step with the reading constructor. Adding a field
     * means writing it here and reading it there, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
