/*
 * Holds one kind of system message, shown as a single conversation, and passes it between
 * components as a Parcelable. Its fields cover identity (id, uniqueId, type), display (name, logo,
 * toolbarType, lastMessage), the address its message list is loaded from, an extra parameter
 * string and the counters allCount, noRead, updateTime and atMe. writeToParcel and the protected
 * Parcel constructor move all thirteen fields in one fixed order, and CREATOR calls that
 * constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of system message (notices, @me, approvals...) shown as one conversation; its list is loaded from messageListUrl.
 */
public class MessageSpecies implements Parcelable {

    private String id;
    private String uniqueId;
    private int type;
    private String name;
    private String logo;
    private String messageListUrl;
    private int toolbarType;
    private String extend_param;
    /**
     * allCount, noRead and updateTime use the same names and types as the counters in
     * MessageTDataList.Data (int, int, long). All three hold 0 until they are set.
     */
    private int allCount;
    private int noRead;
    private long updateTime;
    private String lastMessage;
    /**
     * Kept as a plain int, parceled with writeInt, and 0 until it is set.
     */
    private int atMe;

    public MessageSpecies() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMessageListUrl() {
        return messageListUrl;
    }

    public void setMessageListUrl(String messageListUrl) {
        this.messageListUrl = messageListUrl;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public String getExtend_param() {
        return extend_param;
    }

    public void setExtend_param(String extend_param) {
        this.extend_param = extend_param;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getAtMe() {
        return atMe;
    }

    public void setAtMe(int atMe) {
        this.atMe = atMe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen writes with strings and ints mixed together. The Parcel constructor must read
        // them in exactly this order and with the same types, or every later field gets the wrong
        // value.
        dest.writeString(this.id);
        dest.writeString(this.uniqueId);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeString(this.messageListUrl);
        dest.writeInt(this.toolbarType);
        dest.writeString(this.extend_param);
        dest.writeInt(this.allCount);
        dest.writeInt(this.noRead);
        // updateTime is the only long in the parcel. Writing it with writeInt would misalign
        // lastMessage and atMe on the read side.
        dest.writeLong(this.updateTime);
        dest.writeString(this.lastMessage);
        dest.writeInt(this.atMe);
    }

    /**
     * Mirrors writeToParcel field for field. Any field added to the class needs a matching read at
     * the same position.
     */
    protected MessageSpecies(Parcel in) {
        this.id = in.readString();
        this.uniqueId = in.readString();
        this.type = in.readInt();
        this.name = in.readString();
        this.logo = in.readString();
        this.messageListUrl = in.readString();
        this.toolbarType = in.readInt();
        this.extend_param = in.readString();
        this.allCount = in.readInt();
        this.noRead = in.readInt();
        this.updateTime = in.readLong();
        this.lastMessage = in.readString();
        this.atMe = in.readInt();
    }

    /**
     * The Parcelable mechanism uses this to rebuild single instances and arrays, for example when
     * a species is put into an Intent.
     */
    public static final Creator<MessageSpecies> CREATOR = new Creator<MessageSpecies>() {
        @Override
        public MessageSpecies createFromParcel(Parcel source) {
            return new MessageSpecies(source);
        }

        @Override
        public MessageSpecies[] newArray(int size) {
            return new MessageSpecies[size];
        }
    };
}
