package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopTopicList implements Parcelable {

    public TopTopicList() {
    }


    @SuppressWarnings("unchecked")
    public TopTopicList(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<TopTopicList> CREATOR = new Parcelable.Creator<TopTopicList>() {
        @Override
        public TopTopicList createFromParcel(Parcel source) {
            return new TopTopicList(source);
        }

        @Override
        public TopTopicList[] newArray(int size) {
            return new TopTopicList[size];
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
