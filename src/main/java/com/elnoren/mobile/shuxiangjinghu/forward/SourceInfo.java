/*
 * Parcelable record of a forwarded item's source: two integer type codes, a list of Attachment
 * objects, and three strings for circles, topic id and creator id. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order. That order must stay identical on both
 * sides, because a Parcel carries no field names.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.List;

public class SourceInfo implements Parcelable {
    public static final Creator<SourceInfo> CREATOR = new SourceInfoCreator();

    private int source_type;
    private int type;
    /**
     * The list is sent with writeTypedList and rebuilt through Attachment.CREATOR. A null list is
     * written as a -1 count and comes back as null, not as an empty list.
     */
    private List<Attachment> attachment;
    private String source_circles;
    private String source_topicId;
    private String source_createrId;

    public SourceInfo() {
    }

    protected SourceInfo(Parcel in) {
        source_type = in.readInt();
        type = in.readInt();
        // createTypedArrayList builds a new ArrayList, so the receiver never shares the sender's
        // list object.
        attachment = in.createTypedArrayList(Attachment.CREATOR);
        source_circles = in.readString();
        source_topicId = in.readString();
        source_createrId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(source_type);
        dest.writeInt(type);
        dest.writeTypedList(attachment);
        dest.writeString(source_circles);
        dest.writeString(source_topicId);
        dest.writeString(source_createrId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public String getSource_circles() {
        return source_circles;
    }

    public void setSource_circles(String source_circles) {
        this.source_circles = source_circles;
    }

    public String getSource_topicId() {
        return source_topicId;
    }

    public void setSource_topicId(String source_topicId) {
        this.source_topicId = source_topicId;
    }

    public String getSource_createrId() {
        return source_createrId;
    }

    public void setSource_createrId(String source_createrId) {
        this.source_createrId = source_createrId;
    }
}
