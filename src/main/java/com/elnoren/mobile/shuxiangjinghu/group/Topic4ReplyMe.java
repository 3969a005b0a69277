/*
 * Holds the topic part of a reply notice, an id, title, content and image list, and passes it
 * between screens as a Parcelable, written by writeToParcel and read back by the Parcel
 * constructor in the same order; CREATOR rebuilds it.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Topic4ReplyMe implements Parcelable {
    private int tId;
    private String title;
    private String content;
    private List<TopicImage> content_imgs;

    public Topic4ReplyMe() {
    }


    /**
     * The annotation covers the raw List cast of content_imgs, whose elements are not checked.
     */
    @SuppressWarnings("unchecked")
    public Topic4ReplyMe(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        tId = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        content_imgs = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<Topic4ReplyMe> CREATOR = new Topic4ReplyMeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order tId, title, content, content_imgs must match the reads; each image must be a
        // type Parcel can write.
        dest.writeValue(tId);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(content_imgs);
    }

    public int gettId() {
        return tId;
    }

    public void settId(int tId) {
        this.tId = tId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the held list, not a copy.
     */
    public List<TopicImage> getContent_imgs() {
        return content_imgs;
    }

    public void setContent_imgs(List<TopicImage> content_imgs) {
        this.content_imgs = content_imgs;
    }
}
