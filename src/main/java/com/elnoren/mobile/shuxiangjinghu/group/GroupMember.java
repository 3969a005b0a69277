/*
 * Holds one member of a group: user ids, name, nickname, picture, two int fields (manager and
 * memberType), a topic count kept as a string, a school name and a long joinTime. Gson fills it
 * from the server JSON, and the Parcel constructor and writeToParcel carry the ten fields in one
 * shared order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupMember implements Parcelable {
    private String uid;
    private String puid;
    private String name;
    private String nick;
    private String pic;
    private int manager;
    private int memberType;
    /**
     * A String, not a number, so it is passed on exactly as the server sent it.
     */
    private String topicCount;
    private String schoolname;
    /**
     * Stored as a long; writeValue boxes it to Long, which is why the constructor casts it to Long
     * and not to Integer.
     */
    private long joinTime;

    public GroupMember() {
    }


    /**
     * Reads the ten values in exactly the write order. A read out of place throws
     * ClassCastException where the types differ, such as casting the Integer of manager to String.
     * Where the types match, as among the five leading strings, it mixes up the values without any
     * error.
     */
    @SuppressWarnings("unchecked")
    public GroupMember(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        uid = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        nick = (String) in.readValue(loader);
        pic = (String) in.readValue(loader);
        manager = (Integer) in.readValue(loader);
        memberType = (Integer) in.readValue(loader);
        topicCount = (String) in.readValue(loader);
        schoolname = (String) in.readValue(loader);
        joinTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupMember> CREATOR = new Parcelable.Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            return new GroupMember(source);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };

    /**
     * 0, because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uid, puid, name, nick, pic, manager, memberType, topicCount, schoolname and joinTime
     * in that order; a new field has to take the same slot here and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(puid);
        dest.writeValue(name);
        dest.writeValue(nick);
        dest.writeValue(pic);
        dest.writeValue(manager);
        dest.writeValue(memberType);
        dest.writeValue(topicCount);
        dest.writeValue(schoolname);
        dest.writeValue(joinTime);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getManager() {
        return manager;
    }

    public void setManager(int manager) {
        this.manager = manager;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
