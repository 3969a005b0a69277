/*
 * Describes the source of a reward or red packet. The posters serialize it to JSON, RewardTarget
 * derives the reward list's category and id from it, and it is parcelled between screens. One to
 * three id/name levels are filled depending on stype; for example, a topic reply sets group, topic
 * and reply, while a note sets only the first level.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * What a red paper (reward) is given for, sent as JSON: the source type (stype: 1 group chat,
 * 2 single chat, 3 group topic, 4 note, 8 notice...), the source id and name, the ids and names of
 * up to two inner levels (topic, reply), and the attachment that shows the source.
 */
public class RedPaperParam implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RedPaperParamCreator();

    private String stype;
    private String sid;
    private String name;
    private String sid2;
    private String name2;
    private String sid3;
    private String name3;
    private Attachment attachment;

    public RedPaperParam() {
    }

    /**
     * Field order must match writeToParcel exactly. The attachment comes last and is read with
     * Attachment's class loader so that its parcelable creator can be found.
     */
    RedPaperParam(Parcel in) {
        stype = in.readString();
        sid = in.readString();
        name = in.readString();
        sid2 = in.readString();
        name2 = in.readString();
        sid3 = in.readString();
        name3 = in.readString();
        attachment = in.readParcelable(Attachment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stype);
        dest.writeString(sid);
        dest.writeString(name);
        dest.writeString(sid2);
        dest.writeString(name2);
        dest.writeString(sid3);
        dest.writeString(name3);
        // writeParcelable records the attachment's class name first, so a null attachment is
        // written as null and read back as null.
        dest.writeParcelable(attachment, flags);
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    /**
     * For stype 3 this holds the group id, but RewardTarget uses sid2, the topic id, whenever sid2
     * is non-empty.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSid2() {
        return sid2;
    }

    public void setSid2(String sid2) {
        this.sid2 = sid2;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getSid3() {
        return sid3;
    }

    public void setSid3(String sid3) {
        this.sid3 = sid3;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }
}
