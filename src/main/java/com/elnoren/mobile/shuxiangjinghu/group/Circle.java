/*
 * Pairs an id and name with a cId and cName, four strings that Gson fills from JSON keys of the
 * same names. They cross a Parcel in one fixed order, shared by the Parcel constructor and
 * writeToParcel.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Circle implements Parcelable {
    private String id;
    private String name;
    private String cId;
    private String cName;

    public Circle() {
    }


    /**
     * Reads the four strings in the order writeToParcel writes them. Because all four are strings,
     * swapping two reads would mix up values without any error, and a null written as null comes
     * back as null.
     */
    @SuppressWarnings("unchecked")
    public Circle(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        cId = (String) in.readValue(loader);
        cName = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<Circle> CREATOR = new CircleCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(cId);
        dest.writeValue(cName);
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
