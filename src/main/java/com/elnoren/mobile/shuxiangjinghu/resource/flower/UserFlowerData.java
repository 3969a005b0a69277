/*
 * Parcelable bean of a uid and twelve int counts. The Parcel constructor and writeToParcel use one
 * fixed field order, so a new field must go into the same position in both. CREATOR rebuilds
 * instances through that constructor. StatisDialog turns pv, note_topic_count, folowCount,
 * subCount and readDuration into its five lines.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's activity counts that make up the flower petals.
 */
public class UserFlowerData implements Parcelable {

    private String uid;
    private int pv;
    private int noteCount;
    private int topicCount;
    /**
     * Stored separately from noteCount and topicCount. Nothing here keeps it equal to their sum.
     */
    private int note_topic_count;
    private int folowCount;
    private int subCount;
    private int friendsCount;
    private int circleCount;
    private int mySpecialCount;
    private int mySpecialsSubCount;
    private int myStarCount;
    /**
     * StatisDialog splits this value with /60 and %60 into hours and minutes, so 125 is shown as
     * "2小时5分钟".
     */
    private int readDuration;

    /**
     * Leaves uid null and every count 0. The dialogs use such an instance in place of null data.
     */
    public UserFlowerData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A mismatch would shift
     * every later value.
     */
    protected UserFlowerData(Parcel in) {
        uid = in.readString();
        pv = in.readInt();
        noteCount = in.readInt();
        topicCount = in.readInt();
        note_topic_count = in.readInt();
        folowCount = in.readInt();
        subCount = in.readInt();
        friendsCount = in.readInt();
        circleCount = in.readInt();
        mySpecialCount = in.readInt();
        mySpecialsSubCount = in.readInt();
        myStarCount = in.readInt();
        readDuration = in.readInt();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getNote_topic_count() {
        return note_topic_count;
    }

    public void setNote_topic_count(int note_topic_count) {
        this.note_topic_count = note_topic_count;
    }

    public int getFolowCount() {
        return folowCount;
    }

    public void setFolowCount(int folowCount) {
        this.folowCount = folowCount;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public int getMySpecialCount() {
        return mySpecialCount;
    }

    public void setMySpecialCount(int mySpecialCount) {
        this.mySpecialCount = mySpecialCount;
    }

    public int getMySpecialsSubCount() {
        return mySpecialsSubCount;
    }

    public void setMySpecialsSubCount(int mySpecialsSubCount) {
        this.mySpecialsSubCount = mySpecialsSubCount;
    }

    public int getMyStarCount() {
        return myStarCount;
    }

    public void setMyStarCount(int myStarCount) {
        this.myStarCount = myStarCount;
    }

    public int getReadDuration() {
        return readDuration;
    }

    public void setReadDuration(int readDuration) {
        this.readDuration = readDuration;
    }

    /**
     * Builds instances through the Parcel constructor above.
     */
    public static final Parcelable.Creator<UserFlowerData> CREATOR = new Parcelable.Creator<UserFlowerData>() {
        @Override
        public UserFlowerData createFromParcel(Parcel source) {
            return new UserFlowerData(source);
        }

        @Override
        public UserFlowerData[] newArray(int size) {
            return new UserFlowerData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay the same as the read order in the Parcel constructor.
        dest.writeString(uid);
        dest.writeInt(pv);
        dest.writeInt(noteCount);
        dest.writeInt(topicCount);
        dest.writeInt(note_topic_count);
        dest.writeInt(folowCount);
        dest.writeInt(subCount);
        dest.writeInt(friendsCount);
        dest.writeInt(circleCount);
        dest.writeInt(mySpecialCount);
        dest.writeInt(mySpecialsSubCount);
        dest.writeInt(myStarCount);
        dest.writeInt(readDuration);
    }

}
