/*
 * Holds the description of a region attached to a resource (id, name, app logo and link, creator
 * name, logo link, channel and a toolbar type number) as plain get/set fields, and carries it
 * between Android components as a Parcelable. writeToParcel writes the seven strings and then the
 * int in one fixed order. The Parcel constructor reads them back in that same order, so the two
 * lists must change together.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region (channel group) attached to a resource.
 */
public class Region implements Parcelable {

    private String id;
    private String name;
    private String appLogo;
    private String appUrl;
    private String creatorName;
    private String logoUrl;
    private String channel;
    /**
     * Stays 0, the int default, when never set; unlike the string fields it can never be null.
     */
    private int toolbarType;

    public Region() {
    }

    /**
     * Each read takes the next value in the stream, so adding or reordering a field here without
     * the same change in writeToParcel puts every later field on the wrong value.
     */
    protected Region(Parcel in) {
        id = in.readString();
        name = in.readString();
        appLogo = in.readString();
        appUrl = in.readString();
        creatorName = in.readString();
        logoUrl = in.readString();
        channel = in.readString();
        toolbarType = in.readInt();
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

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(appLogo);
        dest.writeString(appUrl);
        dest.writeString(creatorName);
        dest.writeString(logoUrl);
        dest.writeString(channel);
        dest.writeInt(toolbarType);
    }

    /**
     * Android finds this static field by its exact name when rebuilding the object from a Parcel,
     * so the name must not change.
     */
    public static final Parcelable.Creator CREATOR = new RegionCreator();

}
