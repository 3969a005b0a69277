/*
 * Holds one group entry from a list of newest groups: ids, name, an attention count, the logo
 * image, a list of photo strings and a parent Group. Gson fills the fields by name from the server
 * JSON. The Parcel constructor and writeToParcel move all seven fields between screens in one
 * fixed order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Group4Newest implements Parcelable {
    private String id;
    private String bbsid;
    private String name;
    /**
     * Written as a boxed Integer and unboxed again on reading, so an unset count still travels as
     * 0.
     */
    private int attention;
    private GroupImage logo_img;
    private List<String> photoList;
    private Group parent;

    public Group4Newest() {
    }


    /**
     * Reads the seven values in exactly the order writeToParcel wrote them. The class loader lets
     * readValue find the CREATOR of the nested GroupImage and Group. A new field has to take the
     * same position in both methods.
     */
    @SuppressWarnings("unchecked")
    public Group4Newest(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        bbsid = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        attention = (Integer) in.readValue(loader);
        logo_img = (GroupImage) in.readValue(loader);
        // readValue rebuilds the list as an ArrayList, and this raw cast is why the constructor
        // suppresses unchecked warnings.
        photoList = (List) in.readValue(loader);
        parent = (Group) in.readValue(loader);
    }

    public static final Parcelable.Creator<Group4Newest> CREATOR = new Parcelable.Creator<Group4Newest>() {
        @Override
        public Group4Newest createFromParcel(Parcel source) {
            return new Group4Newest(source);
        }

        @Override
        public Group4Newest[] newArray(int size) {
            return new Group4Newest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(bbsid);
        dest.writeValue(name);
        dest.writeValue(attention);
        dest.writeValue(logo_img);
        dest.writeValue(photoList);
        dest.writeValue(parent);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsid() {
        return bbsid;
    }

    public void setBbsid(String bbsid) {
        this.bbsid = bbsid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public GroupImage getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(GroupImage logo_img) {
        this.logo_img = logo_img;
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    public Group getParent() {
        return parent;
    }

    public void setParent(Group parent) {
        this.parent = parent;
    }
}
