/*
 * Holds one record of string ids and names, four int codes and a UserProfile sender, and carries
 * it through Android parcels. writeToParcel writes each field with writeValue in declaration
 * order, and the Parcel constructor reads them back in the same order. The sender is written and
 * read as a nested Parcelable through UserProfile's own writeToParcel and CREATOR.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class CommentValudateBean implements Parcelable {
    private String id;
    private int msgtype;
    private int cataid;
    private int status;
    private int ischeck;
    private String gid;
    private String gname;
    /**
     * UserProfile is both Parcelable and Serializable. Parcel.writeValue checks for Parcelable
     * first, so the sender travels through UserProfile.writeToParcel, and a null sender comes back
     * as null.
     */
    private UserProfile sender;

    public CommentValudateBean() {
    }


    @SuppressWarnings("unchecked")
    public CommentValudateBean(Parcel in) {
        // readValue needs this loader to find UserProfile by the class name stored with the
        // sender.
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        msgtype = (Integer) in.readValue(loader);
        cataid = (Integer) in.readValue(loader);
        status = (Integer) in.readValue(loader);
        ischeck = (Integer) in.readValue(loader);
        gid = (String) in.readValue(loader);
        gname = (String) in.readValue(loader);
        sender = (UserProfile) in.readValue(loader);
    }

    /**
     * readValue looks up this static field by name to rebuild a CommentValudateBean that is nested
     * inside another parcel.
     */
    public static final Parcelable.Creator<CommentValudateBean> CREATOR = new CommentValudateBeanCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(msgtype);
        dest.writeValue(cataid);
        dest.writeValue(status);
        dest.writeValue(ischeck);
        dest.writeValue(gid);
        dest.writeValue(gname);
        // sender is written last, so the constructor has to read it after gname. Moving it on only
        // one side would make the String or Integer casts fail.
        dest.writeValue(sender);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getCataid() {
        return cataid;
    }

    public void setCataid(int cataid) {
        this.cataid = cataid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public UserProfile getSender() {
        return sender;
    }

    public void setSender(UserProfile sender) {
        this.sender = sender;
    }
}
