/*
 * Links a user's flower counters, a UserFlowerData, to a uid and a puid, and parcels all three.
 * FlowerDataListener takes the count of the first UserFlower in a loaded list and shows it on the
 * homepage.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class UserFlower implements Parcelable {

    private UserFlowerData count;
    private String uid;
    private String puid;
    public UserFlower() {
    }

    /**
     * Reads the nested UserFlowerData with that class's own loader, because readParcelable needs a
     * loader that can find the concrete class. It then reads uid and puid in the order they were
     * written.
     */
    protected UserFlower(Parcel in) {
        count = in.readParcelable(UserFlowerData.class.getClassLoader());
        uid = in.readString();
        puid = in.readString();
    }



    public void setCount(UserFlowerData count) {
        this.count = count;
    }

    public UserFlowerData getCount() {
        return count;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the counters first as a nested Parcelable; a null count is written as null and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(count, 0);
        dest.writeString(uid);
        dest.writeString(puid);
    }

    public static final Creator<UserFlower> CREATOR = new UserFlowerCreator();

}
