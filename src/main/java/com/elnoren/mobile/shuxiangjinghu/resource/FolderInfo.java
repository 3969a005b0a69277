/*
 * Holds the fields of one folder resource and lets Android pass them in a Parcel. writeToParcel
 * writes the thirteen fields in a fixed order, and the protected Parcel constructor reads them
 * back in that same order with matching types. The TYPE_ constants give the share type values.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content of a folder resource: its id (cfid), parent (pid), name, share type and item count. Share type 0 is public, 2 private, 3 friends only.
 */
public class FolderInfo implements Parcelable {

    /**
     * cfid identifies this folder and pid its parent; both are longs, so they are parceled with
     * writeLong and readLong.
     */
    private long cfid;
    private long pid;
    private String folderName;
    private int shareType;
    private int subsCount;
    /**
     * Kept as an int rather than a boolean and parceled with writeInt, like the other flags here.
     */
    private int hasSubItem;
    private int loginState;
    private String logopath;
    private String realName;
    private String resurl;
    private int useClientTool;
    /**
     * uid and puid are strings written last; a null goes through writeString and readString as
     * null.
     */
    private String uid;
    private String puid;

    public FolderInfo() {
    }

    /**
     * Each read must match writeToParcel's order and type: the two longs first, then strings and
     * ints interleaved. Changing one side without the other misplaces every later field.
     */
    protected FolderInfo(Parcel in) {
        cfid = in.readLong();
        pid = in.readLong();
        folderName = in.readString();
        shareType = in.readInt();
        subsCount = in.readInt();
        hasSubItem = in.readInt();
        loginState = in.readInt();
        logopath = in.readString();
        realName = in.readString();
        resurl = in.readString();
        useClientTool = in.readInt();
        uid = in.readString();
        puid = in.readString();
    }

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getSubsCount() {
        return subsCount;
    }

    public void setSubsCount(int subsCount) {
        this.subsCount = subsCount;
    }

    public int getHasSubItem() {
        return hasSubItem;
    }

    public void setHasSubItem(int hasSubItem) {
        this.hasSubItem = hasSubItem;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    /**
     * Static constants, so they are not parceled; only the instance fields travel.
     */
    public static final int TYPE_PUBLIC = 0;
    public static final int TYPE_PRIVATE = 2;
    public static final int TYPE_FRIEND = 3;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be appended here and read at the same point in the Parcel constructor;
        // inserting it elsewhere shifts every later value on read.
        dest.writeLong(cfid);
        dest.writeLong(pid);
        dest.writeString(folderName);
        dest.writeInt(shareType);
        dest.writeInt(subsCount);
        dest.writeInt(hasSubItem);
        dest.writeInt(loginState);
        dest.writeString(logopath);
        dest.writeString(realName);
        dest.writeString(resurl);
        dest.writeInt(useClientTool);
        dest.writeString(uid);
        dest.writeString(puid);
    }

    public static final Parcelable.Creator CREATOR = new FolderInfoCreator();

}
