package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupUnreadMessage implements Parcelable {
    private String groupId;
    private String groupName;
    private long lastUpdateTime;
    private long readTime;
    private int unreadCount;
    private int redHintHidden;

    public GroupUnreadMessage() {
    }


    @SuppressWarnings("unchecked")
    public GroupUnreadMessage(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        groupId = (String) in.readValue(loader);
        groupName = (String) in.readValue(loader);
        lastUpdateTime = (Long) in.readValue(loader);
        readTime = (Long) in.readValue(loader);
        unreadCount = (Integer) in.readValue(loader);
        redHintHidden = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupUnreadMessage> CREATOR = new Parcelable.Creator<GroupUnreadMessage>() {
        @Override
        public GroupUnreadMessage createFromParcel(Parcel source) {
            return new GroupUnreadMessage(source);
        }

        @Override
        public GroupUnreadMessage[] newArray(int size) {
            return new GroupUnreadMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(groupId);
        dest.writeValue(groupName);
        dest.writeValue(lastUpdateTime);
        dest.writeValue(readTime);
        dest.writeValue(unreadCount);
        dest.writeValue(redHintHidden);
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

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getRedHintHidden() {
        return redHintHidden;
    }

    public void setRedHintHidden(int redHintHidden) {
        this.redHintHidden = redHintHidden;
    }
}
