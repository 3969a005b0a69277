/*
 * Carries a single announcement URL string, filled from the server JSON and passed between screens
 * through a Parcel.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupAnnouncement implements Parcelable {
    private String announcementUrl;

    public GroupAnnouncement() {
    }


    /**
     * Reads back the one value that writeToParcel wrote; a null URL comes back as null.
     */
    @SuppressWarnings("unchecked")
    public GroupAnnouncement(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        announcementUrl = (String) in.readValue(loader);
    }

    /**
     * The Parcel framework looks up this static field by name when it rebuilds the type.
     */
    public static final Parcelable.Creator<GroupAnnouncement> CREATOR = new GroupAnnouncementCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(announcementUrl);
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }
}
