/*
 * Carries one remembered notice receiver through a Parcel and into and out of
 * NotifyHistoryManager's table. The fields are written with writeValue in a fixed order and read
 * back in that same order with matching boxed casts.
 */
package com.elnoren.mobile.shuxiangjinghu.notify;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A receiver chosen earlier for a notice, kept per user: its type (1 group, 2 department, 3 person, 4 class, 5 chat group), its key, its JSON and when it was last used.
 */
public class NotifyHistory implements Parcelable {
    /**
     * Parceled but never stored by NotifyHistoryManager, so entries read back from its table keep
     * id 0.
     */
    private int id;
    private String userId;
    private int targetType;
    private String keyword;
    private String json;
    /**
     * Milliseconds from System.currentTimeMillis. NotifyHistoryManager puts the current time in
     * place of any value of zero or less, and sorts on this field, newest first.
     */
    private long updateTime;

    public NotifyHistory() {
    }

    @SuppressWarnings("unchecked")
    public NotifyHistory(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The reads must mirror writeToParcel exactly: id, userId, targetType, keyword, json,
        // updateTime.
        id = (Integer) in.readValue(loader);
        userId = (String) in.readValue(loader);
        targetType = (Integer) in.readValue(loader);
        keyword = (String) in.readValue(loader);
        json = (String) in.readValue(loader);
        // updateTime was written as a boxed Long, so it has to be cast to Long here; an Integer
        // cast would fail at runtime.
        updateTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<NotifyHistory> CREATOR = new Parcelable.Creator<NotifyHistory>() {
        @Override
        public NotifyHistory createFromParcel(Parcel source) {
            return new NotifyHistory(source);
        }

        @Override
        public NotifyHistory[] newArray(int size) {
            return new NotifyHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeValue(targetType);
        dest.writeValue(keyword);
        dest.writeValue(json);
        dest.writeValue(updateTime);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
