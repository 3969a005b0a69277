/*
 * Describes one shared cloud-disk entry as eleven text fields and a boolean flag, and moves it
 * through an Android Parcel. writeToParcel writes the eleven strings and then one byte, and the
 * Parcel constructor must read them back in exactly that order, because a Parcel carries no field
 * names. CREATOR is the static field Android uses to rebuild instances from the Parcel.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file shared as a resource.
 */
public class YunPan implements Parcelable {

    private String id;
    private String name;
    private String author;
    private String authorUID;
    private String puid;
    private String icon;
    private String suffix;
    /**
     * Size and modtime are kept as strings; nothing in this class parses or checks them.
     */
    private String size;
    private String downPath;
    private String parentPath;
    private String modtime;
    private boolean isfile;

    public YunPan() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; reordering or adding a field in
     * only one of the two methods shifts every later read and garbles the object.
     */
    protected YunPan(Parcel in) {
        id = in.readString();
        name = in.readString();
        author = in.readString();
        authorUID = in.readString();
        puid = in.readString();
        icon = in.readString();
        suffix = in.readString();
        size = in.readString();
        downPath = in.readString();
        parentPath = in.readString();
        modtime = in.readString();
        // The boolean travels as one byte: any nonzero byte reads as true, and writeToParcel only
        // writes 1 or 0.
        isfile = in.readByte() != 0;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorUID() {
        return authorUID;
    }

    public void setAuthorUID(String authorUID) {
        this.authorUID = authorUID;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String modtime) {
        this.modtime = modtime;
    }

    public boolean isfile() {
        return isfile;
    }

    public void setIsfile(boolean isfile) {
        this.isfile = isfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(authorUID);
        dest.writeString(puid);
        dest.writeString(icon);
        dest.writeString(suffix);
        dest.writeString(size);
        dest.writeString(downPath);
        dest.writeString(parentPath);
        dest.writeString(modtime);
        // Written last, after the eleven strings, to match the final read in the Parcel
        // constructor.
        dest.writeByte((byte) (isfile ? 1 : 0));
    }

    /**
     * Android finds this field by its name CREATOR when it rebuilds a YunPan from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new YunPanCreator();

}
