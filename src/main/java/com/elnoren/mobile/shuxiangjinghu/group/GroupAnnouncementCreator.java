/*
 * Parcelable creator for GroupAnnouncement; createFromParcel and newArray forward to typed
 * helpers, which read an instance through the Parcel constructor or allocate a typed array whose
 * slots start null.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupAnnouncementCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return parseAnnouncement(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAnnouncementArray(size);
    }

    public GroupAnnouncement parseAnnouncement(Parcel source) {
        return new GroupAnnouncement(source);
    }

    public GroupAnnouncement[] newAnnouncementArray(int size) {
        return new GroupAnnouncement[size];
    }

}
