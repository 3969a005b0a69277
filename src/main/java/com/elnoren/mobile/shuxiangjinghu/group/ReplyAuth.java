/*
 * Carries one int, delete, and copies it through a Parcel with writeValue and readValue.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ReplyAuth implements Parcelable {
    /**
     * Copied as-is from the server JSON. It stays 0 when the field is absent, as Gson leaves any
     * unset int.
     */
    private int delete;

    public ReplyAuth() {
    }


    /**
     * Reads the single value that writeToParcel wrote. When the Parcel came from writeToParcel,
     * that value was boxed from an int, so the Integer cast and the unboxing never meet null.
     */
    @SuppressWarnings("unchecked")
    public ReplyAuth(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        delete = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<ReplyAuth> CREATOR = new Parcelable.Creator<ReplyAuth>() {
        @Override
        public ReplyAuth createFromParcel(Parcel source) {
            return new ReplyAuth(source);
        }

        @Override
        public ReplyAuth[] newArray(int size) {
            return new ReplyAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(delete);
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }
}
