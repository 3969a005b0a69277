/*
 * Parcelable pair of a uid and a nested UserFlowerData count. The Parcel constructor reads uid and
 * then count, in the order writeToParcel writes them, and CREATOR builds instances through
 * UserStatisDataCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's statistics record.
 */
public class UserStatisData implements Parcelable {

    private String uid;
    private UserFlowerData count;

    public UserStatisData() {
    }

    /**
     * UserFlowerData's class loader is passed so the nested count can be rebuilt. The order must
     * match writeToParcel.
     */
    protected UserStatisData(Parcel in) {
        uid = in.readString();
        count = in.readParcelable(UserFlowerData.class.getClassLoader());
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
        // A null count is written as a null marker and read back as null.
        dest.writeParcelable(count, flags);
    }

    public static final Parcelable.Creator CREATOR = new UserStatisDataCreator();

}
