/*
 * Holds one group message tip record, with its group id, key, tip time and suppress flag, and
 * moves it through a Parcel. writeToParcel writes the four values as boxed objects, and the Parcel
 * constructor reads them back in the same order and casts each one to its type.
 */
package com.elnoren.mobile.shuxiangjinghu.group.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupMessageTip implements Parcelable {
    private String groupId;
    private String key;
    private long tipTime;
    private int suppressTip;

    public GroupMessageTip() {
    }


    @SuppressWarnings("unchecked")
    public GroupMessageTip(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        groupId = (String) in.readValue(loader);
        key = (String) in.readValue(loader);
        tipTime = (Long) in.readValue(loader);
        // The int was written boxed as an Integer, so the cast and unboxing restore it; a parcel
        // written in another order would fail at these casts.
        suppressTip = (Integer) in.readValue(loader);
    }

    /**
     * Android uses this creator to recreate tips, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<GroupMessageTip> CREATOR = new Parcelable.Creator<GroupMessageTip>() {
        @Override
        public GroupMessageTip createFromParcel(Parcel source) {
            return new GroupMessageTip(source);
        }

        @Override
        public GroupMessageTip[] newArray(int size) {
            return new GroupMessageTip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order groupId, key, tipTime, suppressTip must stay in step with the constructor; a
        // new field needs adding at the same position in both.
        dest.writeValue(groupId);
        dest.writeValue(key);
        dest.writeValue(tipTime);
        dest.writeValue(suppressTip);
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTipTime() {
        return tipTime;
    }

    public void setTipTime(long tipTime) {
        this.tipTime = tipTime;
    }

    public int getSuppressTip() {
        return suppressTip;
    }

    public void setSuppressTip(int suppressTip) {
        this.suppressTip = suppressTip;
    }
}
