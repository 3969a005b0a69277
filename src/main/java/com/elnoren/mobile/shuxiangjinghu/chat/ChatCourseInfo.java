/*
 * Adds a chat id, a teacher flag and a class score to AttCourseInfo and parcels them after the
 * inherited fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ChatCourseInfo extends AttCourseInfo {
    @Expose
    private String chatid;
    @Expose
    private boolean isTeacher = false;
    @Expose
    private int classscore;

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public int getClassscore() {
        return classscore;
    }

    public void setClassscore(int classscore) {
        this.classscore = classscore;
    }

    public ChatCourseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.chatid);
        // The flag is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isTeacher ? (byte) 1 : (byte) 0);
        dest.writeInt(this.classscore);
    }

    protected ChatCourseInfo(Parcel in) {
        // super(in) must run first so the six inherited strings are consumed before this class
        // reads its three values.
        super(in);
        this.chatid = in.readString();
        this.isTeacher = in.readByte() != 0;
        this.classscore = in.readInt();
    }

    /**
     * Its own CREATOR hides the parent's, so unmarshalling a ChatCourseInfo yields the subclass
     * with all nine fields.
     */
    public static final Parcelable.Creator<ChatCourseInfo> CREATOR = new ChatCourseInfoCreator();
}
