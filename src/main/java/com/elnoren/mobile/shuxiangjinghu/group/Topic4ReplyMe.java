package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Topic4ReplyMe implements Parcelable {

    public Topic4ReplyMe() {
    }


    @SuppressWarnings("unchecked")
    public Topic4ReplyMe(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<Topic4ReplyMe> CREATOR = new Parcelable.Creator<Topic4ReplyMe>() {
        @Override
        public Topic4ReplyMe createFromParcel(Parcel source) {
            return new Topic4ReplyMe(source);
        }

        @Override
        public Topic4ReplyMe[] newArray(int size) {
            return new Topic4ReplyMe[size];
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
