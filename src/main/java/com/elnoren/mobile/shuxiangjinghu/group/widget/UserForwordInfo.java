/*
 * Carries four strings of a user, copied from a UserProfile by castUserInfo or set one by one. It
 * writes them into a Parcel in the order uid, puid, name, pic, and the Parcel constructor reads
 * them back in that same order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class UserForwordInfo implements Parcelable {
    private String uid;
    private String puid;
    private String name;
    private String pic;

    public UserForwordInfo() {
    }


    @SuppressWarnings("unchecked")
    public UserForwordInfo(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The read order must match writeToParcel's uid, puid, name, pic; readValue gives back
        // null for a field written as null.
        uid = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        pic = (String) in.readValue(loader);
    }

    /**
     * Android looks up this field by the name CREATOR when it rebuilds the object from a Parcel.
     */
    public static final Parcelable.Creator<UserForwordInfo> CREATOR = new Parcelable.Creator<UserForwordInfo>() {
        @Override
        public UserForwordInfo createFromParcel(Parcel source) {
            return new UserForwordInfo(source);
        }

        @Override
        public UserForwordInfo[] newArray(int size) {
            return new UserForwordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets the constructor read it back with
        // readValue, nulls included.
        dest.writeValue(uid);
        dest.writeValue(puid);
        dest.writeValue(name);
        dest.writeValue(pic);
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /** Copies the forwardable part of a user's profile. */
    public static UserForwordInfo castUserInfo(UserProfile profile) {
        // A null profile throws NullPointerException at the first getter.
        UserForwordInfo info = new UserForwordInfo();
        info.setUid(profile.getUid());
        info.setPuid(profile.getPuid());
        info.setName(profile.getName());
        info.setPic(profile.getPic());
        return info;
    }
}
