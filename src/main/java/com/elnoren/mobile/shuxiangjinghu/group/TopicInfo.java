/*
 * An empty Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a TopicInfo sent through a parcel comes back as a new blank instance.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicInfo implements Parcelable {

    public TopicInfo() {
    }


    @SuppressWarnings("unchecked")
    public TopicInfo(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    /**
     * Android looks up this static field by name when it unparcels a TopicInfo.
     */
    public static final Parcelable.Creator<TopicInfo> CREATOR = new Parcelable.Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel source) {
            return new TopicInfo(source);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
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
