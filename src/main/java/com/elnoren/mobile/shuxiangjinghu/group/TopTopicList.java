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

    public static final Parcelable.Creator<TopTopicList> CREATOR = new TopTopicListCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
