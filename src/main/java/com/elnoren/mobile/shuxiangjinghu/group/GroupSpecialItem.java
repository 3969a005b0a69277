package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupSpecialItem implements Parcelable {
    private String name;
    private int icon;

    public GroupSpecialItem() {
    }


    @SuppressWarnings("unchecked")
    public GroupSpecialItem(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        name = (String) in.readValue(loader);
        icon = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupSpecialItem> CREATOR = new Parcelable.Creator<GroupSpecialItem>() {
        @Override
        public GroupSpecialItem createFromParcel(Parcel source) {
            return new GroupSpecialItem(source);
        }

        @Override
        public GroupSpecialItem[] newArray(int size) {
            return new GroupSpecialItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(icon);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
