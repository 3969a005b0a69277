/*
 * Carries a web resource with get/set access and moves it through Android Parcels: id, type key,
 * title, link, logo, author, a magname string and an optional SourceConfig. The seven strings go
 * first and the nested SourceConfig last, in the same order for writing and reading.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.group.SourceConfig;

/**
 * A web page resource.
 */
public class ResWeb implements Parcelable {

    private String id;
    private String cataid;
    private String resTitle;
    private String resUrl;
    private String resLogo;
    private String author;
    private String magname;
    private SourceConfig sourceConfig;

    public ResWeb() {
    }

    protected ResWeb(Parcel in) {
        id = in.readString();
        cataid = in.readString();
        resTitle = in.readString();
        resUrl = in.readString();
        resLogo = in.readString();
        author = in.readString();
        magname = in.readString();
        // SourceConfig's class loader is passed so the nested object's class can be resolved when
        // unparcelling. A null written by writeParcelable reads back as null.
        sourceConfig = in.readParcelable(SourceConfig.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getResTitle() {
        return resTitle;
    }

    public void setResTitle(String resTitle) {
        this.resTitle = resTitle;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResLogo() {
        return resLogo;
    }

    public void setResLogo(String resLogo) {
        this.resLogo = resLogo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMagname() {
        return magname;
    }

    public void setMagname(String magname) {
        this.magname = magname;
    }

    public SourceConfig getSourceConfig() {
        return sourceConfig;
    }

    public void setSourceConfig(SourceConfig sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cataid);
        dest.writeString(resTitle);
        dest.writeString(resUrl);
        dest.writeString(resLogo);
        dest.writeString(author);
        dest.writeString(magname);
        // writeParcelable records the nested object's class name before its fields, and the
        // caller's flags are passed on unchanged.
        dest.writeParcelable(sourceConfig, flags);
    }

    /**
     * Looked up by this exact name when Android rebuilds the object.
     */
    public static final Parcelable.Creator CREATOR = new ResWebCreator();

}
