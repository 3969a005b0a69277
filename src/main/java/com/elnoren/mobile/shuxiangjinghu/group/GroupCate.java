/*
 * Holds a category id, a name and an int ispublic flag from the server JSON. It can travel as a
 * Parcelable, through the constructor and writeToParcel below, or through Java serialization.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupCate implements Parcelable, java.io.Serializable {
    /**
     * A fixed value, so Java serialization checks compatibility against this number and not
     * against one it computes from the class.
     */
    private static final long serialVersionUID = 1L;

    private String cateId;
    private String cateName;
    private int ispublic;

    public GroupCate() {
    }


    /**
     * Reads cateId, cateName and then ispublic, the order writeToParcel writes them; ispublic
     * comes back as a boxed Integer and the cast unboxes it.
     */
    @SuppressWarnings("unchecked")
    public GroupCate(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        cateId = (String) in.readValue(loader);
        cateName = (String) in.readValue(loader);
        ispublic = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupCate> CREATOR = new Parcelable.Creator<GroupCate>() {
        @Override
        public GroupCate createFromParcel(Parcel source) {
            return new GroupCate(source);
        }

        @Override
        public GroupCate[] newArray(int size) {
            return new GroupCate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cateId);
        dest.writeValue(cateName);
        // ispublic is written as a boxed Integer with its type tag, so readValue can return it
        // with its type.
        dest.writeValue(ispublic);
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }
}
