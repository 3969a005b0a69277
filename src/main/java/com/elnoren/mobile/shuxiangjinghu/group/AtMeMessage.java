/*
 * Carries a single count through a Parcel. writeToParcel writes it as a boxed value, the Parcel
 * constructor reads it back, and CREATOR is an AtMeMessageCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AtMeMessage implements Parcelable {
    private int count;

    public AtMeMessage() {
    }


    @SuppressWarnings("unchecked")
    public AtMeMessage(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The int was written boxed, so it returns as an Integer and is unboxed here.
        count = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<AtMeMessage> CREATOR = new AtMeMessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(count);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
