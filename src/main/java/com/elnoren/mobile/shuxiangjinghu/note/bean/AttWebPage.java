/*
 * Holds a web page's title, content, logo and url as four strings and passes them between Android
 * components as a Parcel. writeToParcel and the Parcel constructor use the same order: title,
 * content, logo, url.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shared web page: title, text, logo and address.
 */
public class AttWebPage implements Parcelable {
    public static final Parcelable.Creator<AttWebPage> CREATOR = new AttWebPageCreator();

    private String title;
    private String content;
    private String logo;
    private String url;

    public AttWebPage() {
    }

    /**
     * All four fields are strings, so reading them out of the write order would not fail at any
     * step and would swap the values silently.
     */
    protected AttWebPage(Parcel in) {
        title = in.readString();
        content = in.readString();
        logo = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and comes back as null.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(logo);
        dest.writeString(url);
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
