/*
 * Holds two strings, author and cover, that travel through a Parcel; writeToParcel writes them in
 * the same order the Parcel constructor reads them back, and CREATOR is a
 * LocalBookmarkJsonCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

/** The extra data of a local bookmark, kept as JSON with it: the book's author and cover. */
public class LocalBookmarkJson implements Parcelable {

    public static final Parcelable.Creator CREATOR = new LocalBookmarkJsonCreator();

    private String author;
    private String cover;

    public LocalBookmarkJson() {
    }

    /**
     * Reads author then cover; this order must stay in step with writeToParcel, or the two values
     * come back swapped.
     */
    LocalBookmarkJson(Parcel in) {
        author = in.readString();
        cover = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(cover);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
