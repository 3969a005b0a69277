/*
 * Holds a group id, a list of member strings and a separate member count, and passes them between
 * components as a Parcelable. CREATOR is a ChatGroupHelpCreator instance, and the Parcel
 * constructor reads the fields in write order.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * Members of a chat group kept next to the chat SDK's local group.
 */
public class ChatGroupHelp implements Parcelable {

    private String id;
    private List<String> listMember;
    /**
     * Stored and parceled on its own. Nothing in this class keeps it equal to the size of
     * listMember.
     */
    private int membersSize;

    public ChatGroupHelp() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getListMember() {
        return listMember;
    }

    public void setListMember(List<String> listMember) {
        this.listMember = listMember;
    }

    public int getMembersSize() {
        return membersSize;
    }

    public void setMembersSize(int membersSize) {
        this.membersSize = membersSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeStringList pairs with createStringArrayList on the read side, so a List given as
        // some other type comes back as an ArrayList.
        dest.writeStringList(this.listMember);
        dest.writeInt(this.membersSize);
    }

    protected ChatGroupHelp(Parcel in) {
        this.id = in.readString();
        this.listMember = in.createStringArrayList();
        this.membersSize = in.readInt();
    }

    public static final Creator<ChatGroupHelp> CREATOR = new ChatGroupHelpCreator();
}
