/*
 * Holds a chat group that is attached to a message: its id and name, a list of picture strings and
 * an invite code. It passes these between components as a Parcelable, with writeToParcel and the
 * protected Parcel constructor moving them in one fixed order. CREATOR is an AttChatGroupCreator
 * instance.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat group attached to a message: id, name, the member avatars and its invite code.
 */
public class AttChatGroup implements Parcelable {

    private String groupId;
    private String groupName;
    private ArrayList<String> listPic;
    private String inviteCode;

    public AttChatGroup() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<String> getListPic() {
        return listPic;
    }

    public void setListPic(ArrayList<String> listPic) {
        this.listPic = listPic;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        // writeStringList pairs with createStringArrayList in the constructor. The list keeps its
        // position between the name and the invite code on both sides.
        dest.writeStringList(this.listPic);
        dest.writeString(this.inviteCode);
    }

    protected AttChatGroup(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        // createStringArrayList returns a new ArrayList for the list that was written.
        this.listPic = in.createStringArrayList();
        this.inviteCode = in.readString();
    }

    /**
     * Rebuilding is handed to a separate AttChatGroupCreator class instead of an anonymous
     * Creator.
     */
    public static final Creator<AttChatGroup> CREATOR = new AttChatGroupCreator();
}
