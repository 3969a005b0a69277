/*
 * Parcelable holder of a uid, a puid and a nested UserFlowerData count. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them (uid, puid, count), and CREATOR
 * builds instances through FriendFlowerDataCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend's flower counts, keyed by uid.
 */
public class FriendFlowerData implements Parcelable {

    private String uid;
    private String puid;
    private UserFlowerData count;

    public FriendFlowerData() {
    }

    /**
     * The read order must match writeToParcel. UserFlowerData's class loader is passed so the
     * nested count can be rebuilt.
     */
    protected FriendFlowerData(Parcel in) {
        uid = in.readString();
        puid = in.readString();
        count = in.readParcelable(UserFlowerData.class.getClassLoader());
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public UserFlowerData getCount() {
        return count;
    }

    public void setCount(UserFlowerData count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(puid);
        // A null count is written as a null marker and comes back as null.
        dest.writeParcelable(count, flags);
    }

    public static final Parcelable.Creator CREATOR = new FriendFlowerDataCreator();

}
