/*
 * Parcelable form of a feed entry's creator: numeric uid, name and picture. writeToParcel writes
 * these three with writeValue in that order and the Parcel constructor reads them in the same
 * order. ActionInvitation and ActionTopic nest it through writeValue.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The creator named in a feed entry.
 */
public class Creater implements Parcelable {
    private int uid;
    private String uname;
    private String pic;

    public Creater() {
    }

    @SuppressWarnings("unchecked")
    public Creater(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The uid is written as a boxed Integer, so the Integer cast matches; a null name or
        // picture comes back as null.
        uid = (Integer) in.readValue(loader);
        uname = (String) in.readValue(loader);
        pic = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<Creater> CREATOR = new Parcelable.Creator<Creater>() {
        @Override
        public Creater createFromParcel(Parcel source) {
            return new Creater(source);
        }

        @Override
        public Creater[] newArray(int size) {
            return new Creater[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(uname);
        dest.writeValue(pic);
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
