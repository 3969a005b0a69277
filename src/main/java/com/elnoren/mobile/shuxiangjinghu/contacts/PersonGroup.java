package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * One of the user's own friend groups (labels): id, name and member count, as the group services
 * give them. Id -50 marks a group typed locally that the server does not know yet.
 */
public class PersonGroup implements Parcelable {

    public static final Parcelable.Creator<PersonGroup> CREATOR = new Parcelable.Creator<PersonGroup>() {
        @Override
        public PersonGroup createFromParcel(Parcel source) {
            return new PersonGroup(source);
        }

        @Override
        public PersonGroup[] newArray(int size) {
            return new PersonGroup[size];
        }
    };

    private int id;
    private String name;
    private int cnt;
    private int sort;

    public PersonGroup() {
    }

    protected PersonGroup(Parcel in) {
        id = in.readInt();
        name = in.readString();
        cnt = in.readInt();
        sort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(cnt);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
