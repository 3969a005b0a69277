/*
 * Pairs a uid with a name and moves both through a Parcel. The two-argument constructor fills them
 * directly, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AtToInfo implements Parcelable {
    private String uid;
    private String name;

    /**
     * Leaves both fields null until they are set.
     */
    public AtToInfo() {
    }


    public AtToInfo(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }


    @SuppressWarnings("unchecked")
    public AtToInfo(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The reads follow writeToParcel's order, uid then name; changing the order on only one
        // side would swap the values. A null string survives the round trip because writeValue
        // records null.
        uid = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<AtToInfo> CREATOR = new Parcelable.Creator<AtToInfo>() {
        @Override
        public AtToInfo createFromParcel(Parcel source) {
            return new AtToInfo(source);
        }

        @Override
        public AtToInfo[] newArray(int size) {
            return new AtToInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(name);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
