/*
 * Holds a channel's identity, display fields, subscription state and type, and moves between
 * screens as a Parcelable. Its IResourceInfo methods report uuid as the site id and resourceType
 * as the type, and always allow cancelling. RssChannelSubscriber sets addState to 2 on the very
 * object it was given, and RssChannelConverter copies a channel to and from RssCollectionsInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

/**
 * An RSS, newspaper or video channel as the market and content center list it. addState: 0 not
 * subscribed, 1 subscribing, 2 subscribed. resourceType 2 is a newspaper, 16/17 video and audio.
 */
public class RssChannelInfo implements Parcelable, IResourceInfo {

    private String uuid;
    private String channel;
    private String logoUrl;
    private String imgUrl;
    private String videoOwner;
    /**
     * A plain int with no range check here.
     */
    private int episode;
    /**
     * Changed in place by RssChannelSubscriber, so any list holding this object sees the new
     * state.
     */
    private int addState;
    private int resourceType;
    private String cataId;
    private String description;
    /**
     * Kept as the string given; nothing here parses it.
     */
    private String pubDate;

    public RssChannelInfo() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoOwner() {
        return videoOwner;
    }

    public void setVideoOwner(String videoOwner) {
        this.videoOwner = videoOwner;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getAddState() {
        return addState;
    }

    public void setAddState(int addState) {
        this.addState = addState;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    @Override
    public String mySiteId() {
        return uuid;
    }

    /**
     * Always true for channels, while RssCataInfo returns false.
     */
    @Override
    public boolean canCancelSub() {
        return true;
    }

    @Override
    public int myResourceType() {
        return resourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven values, strings with three ints (episode, addState, resourceType) in between; the
        // Parcel constructor must read the same types in the same sequence, or an int would be
        // read from a string slot.
        dest.writeString(uuid);
        dest.writeString(channel);
        dest.writeString(logoUrl);
        dest.writeString(imgUrl);
        dest.writeString(videoOwner);
        dest.writeInt(episode);
        // addState is written too, so a copy rebuilt from the parcel keeps the subscription state.
        dest.writeInt(addState);
        dest.writeInt(resourceType);
        dest.writeString(cataId);
        dest.writeString(description);
        dest.writeString(pubDate);
    }

    /**
     * Mirrors writeToParcel field by field; null strings come back as null.
     */
    protected RssChannelInfo(Parcel in) {
        uuid = in.readString();
        channel = in.readString();
        logoUrl = in.readString();
        imgUrl = in.readString();
        videoOwner = in.readString();
        episode = in.readInt();
        addState = in.readInt();
        resourceType = in.readInt();
        cataId = in.readString();
        description = in.readString();
        pubDate = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this public static field named CREATOR.
     */
    public static final Creator<RssChannelInfo> CREATOR = new Creator<RssChannelInfo>() {
        @Override
        public RssChannelInfo createFromParcel(Parcel in) {
            return new RssChannelInfo(in);
        }

        @Override
        public RssChannelInfo[] newArray(int size) {
            return new RssChannelInfo[size];
        }
    };
}
