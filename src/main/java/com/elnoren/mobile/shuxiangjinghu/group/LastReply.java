package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class LastReply implements Parcelable {
    private int replyId;
    private int uid;
    private String name;
    private String nick;
    private String content;
    private long time;

    public LastReply() {
    }


    @SuppressWarnings("unchecked")
    public LastReply(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        replyId = (Integer) in.readValue(loader);
        uid = (Integer) in.readValue(loader);
        name = (String) in.readValue(loader);
        nick = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        time = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<LastReply> CREATOR = new Parcelable.Creator<LastReply>() {
        @Override
        public LastReply createFromParcel(Parcel source) {
            return new LastReply(source);
        }

        @Override
        public LastReply[] newArray(int size) {
            return new LastReply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(replyId);
        dest.writeValue(uid);
        dest.writeValue(name);
        dest.writeValue(nick);
        dest.writeValue(content);
        dest.writeValue(time);
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
