/*
 * Holds one unit's code, display name, web address, two int flags and a placeholder flag, and lets
 * Android pass them in a Parcel. writeToParcel and the protected Parcel constructor handle the six
 * fields in the same order.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A unit the user is invited to or belongs to.
 */
public class InviteUnit implements Parcelable {

    private String dwcode;
    private String displayname;
    private String weburl;
    /**
     * canDel and isActive are ints rather than booleans and are parceled with writeInt.
     */
    private int canDel;
    private int isActive;
    /**
     * The only boolean field; the Parcel carries it as a single byte.
     */
    private boolean placeholder;

    public InviteUnit() {
    }

    /**
     * Reads follow writeToParcel's order: three strings, two ints, then the placeholder byte.
     */
    protected InviteUnit(Parcel in) {
        dwcode = in.readString();
        displayname = in.readString();
        weburl = in.readString();
        canDel = in.readInt();
        isActive = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        placeholder = in.readByte() != 0;
    }

    public String getDwcode() {
        return dwcode;
    }

    public void setDwcode(String dwcode) {
        this.dwcode = dwcode;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public int getCanDel() {
        return canDel;
    }

    public void setCanDel(int canDel) {
        this.canDel = canDel;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dwcode);
        dest.writeString(displayname);
        dest.writeString(weburl);
        dest.writeInt(canDel);
        dest.writeInt(isActive);
        dest.writeByte((byte) (placeholder ? 1 : 0));
    }

    public static final Parcelable.Creator CREATOR = new InviteUnitCreator();

}
