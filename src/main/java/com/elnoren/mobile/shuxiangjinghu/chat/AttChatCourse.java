/*
 * Holds one course card carried in a chat message, filled from JSON and passed between components
 * as a Parcelable. Most members are plain accessors. The one derived value is the live-stream
 * parameter object: getLiveParams builds it lazily from the description map when the card type is
 * 4 and caches it in a transient field, which setDescription clears. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, and both transient fields are left out
 * of that round trip.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.live.LiveStatus;
import com.fanzhou.common.JsonHelper;

import java.util.HashMap;

public class AttChatCourse implements Parcelable {
    private String id;
    private String title;
    private String subTitle;
    private String url;
    private String logo;
    private int type;
    private int status;
    private int msgStatus;
    private long msgTime;
    /**
     * Defaults to 1 unless set after construction; the parcel round trip carries whatever value
     * the sender holds.
     */
    private int toolbarType = 1;

    /**
     * 如果是直播的时候，这里可以填充组装的直播参数，
     * 如果是其他信息，这里是key-value形式的一个Map
     */
    private HashMap description;
    private String typeTitle;
    private String tjTitle;
    private String startends;
    private int activeType;
    private int ifReview;
    private String extraInfo;
    private String cardStatusTip;
    private AttCourseInfo courseInfo;

    private GroupDiscussParm group;
    private int aid;

    private String planId;
    private int sort;
    private int ishtml;
    private String sendurl;
    private String timeLongch;

    /**
     * Cache for getLiveParams; it is not written by writeToParcel, so an instance rebuilt from a
     * Parcel starts with null here and recomputes it on first call.
     */
    private transient LiveParams liveParams;
    /**
     * Transient like liveParams and likewise absent from the Parcel, so a received copy reports
     * null until setLiveStatus is called.
     */
    transient LiveStatus mLiveStatus;

    public LiveStatus getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(LiveStatus liveStatus) {
        this.mLiveStatus = liveStatus;
    }

    /**
     * Sets the cache directly; a non-null value is returned by getLiveParams instead of converting
     * the map, and null lets the next call rebuild it.
     */
    public void setLiveParams(LiveParams liveParams) {
        this.liveParams = liveParams;
    }

    public AttCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(AttCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getId() {
        return id;
    }

    public String getStartends() {
        return startends;
    }

    public void setStartends(String startends) {
        this.startends = startends;
    }

    public int getIfReview() {
        return ifReview;
    }

    public void setIfReview(int ifReview) {
        this.ifReview = ifReview;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public String getTjTitle() {
        return tjTitle;
    }

    public void setTjTitle(String tjTitle) {
        this.tjTitle = tjTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public GroupDiscussParm getGroup() {
        return group;
    }

    public void setGroup(GroupDiscussParm group) {
        this.group = group;
    }

    public int getIshtml() {
        return ishtml;
    }

    public void setIshtml(int ishtml) {
        this.ishtml = ishtml;
    }

    public String getTimeLongch() {
        return timeLongch;
    }

    public void setTimeLongch(String timeLongch) {
        this.timeLongch = timeLongch;
    }

    public String getSendurl() {
        return sendurl;
    }

    public void setSendurl(String sendurl) {
        this.sendurl = sendurl;
    }

    public String getCardStatusTip() {
        return cardStatusTip;
    }

    public void setCardStatusTip(String cardStatusTip) {
        this.cardStatusTip = cardStatusTip;
    }

    public HashMap getDescription() {
        return description;
    }

    public void setDescription(HashMap description) {
        // Drops the cached live parameters so the next getLiveParams converts the new map rather
        // than returning values derived from the old one.
        liveParams = null;
        this.description = description;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public LiveParams getLiveParams() {
        // Converts only when a map exists and nothing is cached yet; once built, later calls
        // return the same object even if type or status change.
        if (description != null && liveParams == null) {
            // 4：直播
            if (type == 4) {
                // The map is serialised to a JSON string and read back as a LiveParams, turning
                // the loosely typed entries into a typed object.
                String dataStr = JsonHelper.getInstance().toJson(description);
                liveParams = JsonHelper.getInstance().fromJson(dataStr, LiveParams.class);
            }
        }
        // For type 4 with a description, the first call builds and caches and a second call
        // returns that same instance; for any other type the result is only what setLiveParams
        // stored, or null.
        return liveParams;
    }

    public AttChatCourse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: each write needs a read at the same position in the
        // Parcel constructor, or every later field is read from the wrong offset.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.url);
        dest.writeString(this.logo);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.msgStatus);
        dest.writeLong(this.msgTime);
        dest.writeInt(this.toolbarType);
        // The map goes out through Java serialization, so its keys and values must be
        // Serializable; a null map is written and read back as null.
        dest.writeSerializable(this.description);
        dest.writeString(this.typeTitle);
        dest.writeString(this.tjTitle);
        dest.writeString(this.startends);
        dest.writeInt(this.activeType);
        dest.writeInt(this.ifReview);
        dest.writeString(this.extraInfo);
        dest.writeString(this.cardStatusTip);
        dest.writeParcelable(this.courseInfo, flags);
        dest.writeParcelable(this.group, flags);
        dest.writeInt(this.aid);
        dest.writeString(this.planId);
        dest.writeInt(this.sort);
        dest.writeInt(this.ishtml);
        dest.writeString(this.sendurl);
        dest.writeString(this.timeLongch);
    }

    protected AttChatCourse(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.url = in.readString();
        this.logo = in.readString();
        this.type = in.readInt();
        this.status = in.readInt();
        this.msgStatus = in.readInt();
        this.msgTime = in.readLong();
        this.toolbarType = in.readInt();
        // The cast matches the HashMap written at the same position by writeToParcel.
        this.description = (HashMap) in.readSerializable();
        this.typeTitle = in.readString();
        this.tjTitle = in.readString();
        this.startends = in.readString();
        this.activeType = in.readInt();
        this.ifReview = in.readInt();
        this.extraInfo = in.readString();
        this.cardStatusTip = in.readString();
        // readParcelable needs a class loader that can see the nested type, so the loader of each
        // expected class is passed.
        this.courseInfo = in.readParcelable(AttCourseInfo.class.getClassLoader());
        this.group = in.readParcelable(GroupDiscussParm.class.getClassLoader());
        this.aid = in.readInt();
        this.planId = in.readString();
        this.sort = in.readInt();
        this.ishtml = in.readInt();
        this.sendurl = in.readString();
        this.timeLongch = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name when unmarshalling, so it must
     * stay public and non-null.
     */
    public static final Parcelable.Creator<AttChatCourse> CREATOR = new AttChatCourseCreator();
}
