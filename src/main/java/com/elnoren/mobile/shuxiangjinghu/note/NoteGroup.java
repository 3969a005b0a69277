/*
 * A parcelable filter record holding a kind id, a title and a friend group id. It is written to
 * and read from a Parcel field by field, in one fixed order.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter of the dynamic list by friend group: its kind id (1 all, 4 all, 8 particular, 21 ...), its title and the friend group id.
 */
public class NoteGroup implements Parcelable {
    public static final Parcelable.Creator<NoteGroup> CREATOR = new NoteGroupCreator();

    private int id;
    private String name;
    private String groupId;

    public NoteGroup() {
    }

    /**
     * Reads in exactly the order writeToParcel writes (int id, then name, then groupId); changing
     * one side without the other shifts every later field.
     */
    protected NoteGroup(Parcel in) {
        id = in.readInt();
        name = in.readString();
        groupId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(groupId);
    }

    /**
     * Leaves groupId null; set it separately when the filter targets one friend group.
     */
    public NoteGroup(int id, String name) {
        this.id = id;
        this.name = name;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
