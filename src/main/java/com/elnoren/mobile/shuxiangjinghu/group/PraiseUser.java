/*
 * Holds the user shown for one praise (id, name, photo, school name and insert time) and copies it
 * through a Parcel. writeToParcel writes the five fields in a fixed order with writeValue, and the
 * Parcel constructor reads them back in that same order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class PraiseUser implements Parcelable {
    private int uid;
    private String uname;
    private String uphoto;
    private String schoolName;
    private long insertTime;

    public PraiseUser() {
    }


    /**
     * Reads must follow the write order of writeToParcel exactly. A swapped pair shifts every
     * later value and gives either wrong values or a ClassCastException. uid and insertTime were
     * written from primitives, so their boxed values are never null when unboxed; the three
     * strings may come back null.
     */
    @SuppressWarnings("unchecked")
    public PraiseUser(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        uid = (Integer) in.readValue(loader);
        uname = (String) in.readValue(loader);
        uphoto = (String) in.readValue(loader);
        schoolName = (String) in.readValue(loader);
        insertTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<PraiseUser> CREATOR = new Parcelable.Creator<PraiseUser>() {
        @Override
        public PraiseUser createFromParcel(Parcel source) {
            return new PraiseUser(source);
        }

        @Override
        public PraiseUser[] newArray(int size) {
            return new PraiseUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue boxes each primitive and tags the value's type in the Parcel, so readValue can
     * return the matching Integer, String or Long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(uname);
        dest.writeValue(uphoto);
        dest.writeValue(schoolName);
        dest.writeValue(insertTime);
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUphoto() {
        return uphoto;
    }

    public void setUphoto(String uphoto) {
        this.uphoto = uphoto;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
