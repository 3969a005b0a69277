/*
 * Holds one search history entry (id, keyword, time) and carries it through a Parcel. The Parcel
 * constructor reads the values back in exactly the order writeToParcel writes them.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupHistoryItem implements Parcelable {
    private String id;
    private String keyword;
    private long time;

    public GroupHistoryItem() {
    }


    @SuppressWarnings("unchecked")
    public GroupHistoryItem(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        keyword = (String) in.readValue(loader);
        // writeValue boxed time as a Long, so this cast and unboxing recover it; this relies on
        // the parcel having been written by writeToParcel.
        time = (Long) in.readValue(loader);
    }

    /**
     * Android uses this creator to rebuild items, and arrays of them, on the receiving side of a
     * Parcel.
     */
    public static final Parcelable.Creator<GroupHistoryItem> CREATOR = new Parcelable.Creator<GroupHistoryItem>() {
        @Override
        public GroupHistoryItem createFromParcel(Parcel source) {
            return new GroupHistoryItem(source);
        }

        @Override
        public GroupHistoryItem[] newArray(int size) {
            return new GroupHistoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, keyword, time must match the reads in the Parcel constructor; a new field
        // goes at the same position in both.
        dest.writeValue(id);
        dest.writeValue(keyword);
        dest.writeValue(time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
