/*
 * Parcelable form of one entry in a user's action list. writeToParcel writes the six fields with
 * writeValue in order, and the Parcel constructor reads them back in the same order.
 * ActionListHost shows uname, title, content and insertTime, and ActionListFragment opens url when
 * it is non-empty.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a user's own action list.
 */
public class SelfAction implements Parcelable {
    private String uid;
    private String uname;
    private String title;
    private String content;
    private String url;
    private long insertTime;

    public SelfAction() {
    }

    @SuppressWarnings("unchecked")
    public SelfAction(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // uid is a String here, unlike Creater's int uid.
        uid = (String) in.readValue(loader);
        uname = (String) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        url = (String) in.readValue(loader);
        // The long insertTime is written boxed as a Long, so it must be cast back to Long.
        insertTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<SelfAction> CREATOR = new Parcelable.Creator<SelfAction>() {
        @Override
        public SelfAction createFromParcel(Parcel source) {
            return new SelfAction(source);
        }

        @Override
        public SelfAction[] newArray(int size) {
            return new SelfAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(uname);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(url);
        dest.writeValue(insertTime);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
