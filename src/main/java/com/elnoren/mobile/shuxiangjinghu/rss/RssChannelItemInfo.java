/*
 * Holds one article with plain getters and setters and can be put in a Parcel. All nine fields are
 * strings, written in declaration order and read back in the same order by the Parcel constructor,
 * so a new field must be added at the same position in both.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article (item) of an RSS or newspaper channel.
 */
public class RssChannelItemInfo implements Parcelable {

    private String id;
    private String title;
    private String description;
    private String link;
    /**
     * Set and read as given; nothing here checks it.
     */
    private String iphCover;
    private String pubDate;
    private String author;
    /**
     * Kept as a string exactly as received; nothing here parses it or compares it with other
     * items.
     */
    private String reVersion;
    /**
     * Independent of description; neither is derived from the other here.
     */
    private String content;

    public RssChannelItemInfo() {
    }

    public String getId() {
        return id;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIphCover() {
        return iphCover;
    }

    public void setIphCover(String iphCover) {
        this.iphCover = iphCover;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getReVersion() {
        return reVersion;
    }

    public void setReVersion(String reVersion) {
        this.reVersion = reVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor, since nothing but
        // position tells the values apart.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(link);
        dest.writeString(iphCover);
        dest.writeString(pubDate);
        dest.writeString(author);
        dest.writeString(reVersion);
        dest.writeString(content);
    }

    /**
     * readString gives back null for a null that was written, so unset fields survive the trip.
     */
    protected RssChannelItemInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
        link = in.readString();
        iphCover = in.readString();
        pubDate = in.readString();
        author = in.readString();
        reVersion = in.readString();
        content = in.readString();
    }

    /**
     * Android rebuilds articles from a Parcel through this public static field named CREATOR.
     */
    public static final Creator<RssChannelItemInfo> CREATOR = new Creator<RssChannelItemInfo>() {
        @Override
        public RssChannelItemInfo createFromParcel(Parcel in) {
            return new RssChannelItemInfo(in);
        }

        @Override
        public RssChannelItemInfo[] newArray(int size) {
            return new RssChannelItemInfo[size];
        }
    };
}
