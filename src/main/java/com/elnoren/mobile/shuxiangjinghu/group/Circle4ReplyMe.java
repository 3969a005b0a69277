/*
 * Carries only a cId and a cName string, which Gson fills from JSON keys of those names and which
 * cross a Parcel as cId and then cName.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Circle4ReplyMe implements Parcelable {
    private String cId;
    private String cName;

    public Circle4ReplyMe() {
    }


    /**
     * The read order must match writeToParcel. Both values are strings, so swapping the two lines
     * would swap id and name with no error raised.
     */
    @SuppressWarnings("unchecked")
    public Circle4ReplyMe(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        cId = (String) in.readValue(loader);
        cName = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<Circle4ReplyMe> CREATOR = new Circle4ReplyMeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cId);
        dest.writeValue(cName);
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }
}
