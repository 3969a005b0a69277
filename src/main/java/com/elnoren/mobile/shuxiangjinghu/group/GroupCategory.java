/*
 * Holds a category's id and name. GroupCategoryTask parses lists of it from the server JSON, and
 * the Parcel methods pass it between screens.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupCategory implements Parcelable {
    private String id;
    private String name;

    public GroupCategory() {
    }


    /**
     * Reads id and then name, matching the write order; because both are strings, swapping them
     * would exchange the two values without any error.
     */
    @SuppressWarnings("unchecked")
    public GroupCategory(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
    }

    /**
     * The static CREATOR the Parcel framework needs; createFromParcel goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GroupCategory> CREATOR = new Parcelable.Creator<GroupCategory>() {
        @Override
        public GroupCategory createFromParcel(Parcel source) {
            return new GroupCategory(source);
        }

        @Override
        public GroupCategory[] newArray(int size) {
            return new GroupCategory[size];
        }
    };

    /**
     * 0, because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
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
}
