package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AttGroup implements Parcelable {
    private String id;

    private String name;

    private List<String> avatars;


    public AttGroup() {
    }


    @SuppressWarnings("unchecked")
    public AttGroup(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        avatars = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<AttGroup> CREATOR = new Parcelable.Creator<AttGroup>() {
        @Override
        public AttGroup createFromParcel(Parcel source) {
            return new AttGroup(source);
        }

        @Override
        public AttGroup[] newArray(int size) {
            return new AttGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(avatars);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }
}
