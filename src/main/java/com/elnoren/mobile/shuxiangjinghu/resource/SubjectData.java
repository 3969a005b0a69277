/*
 * Carries a subject's display data between Android components as a Parcelable, with the Parcel
 * constructor reading fields in exactly the order writeToParcel writes them and CREATOR handing
 * unparcelling to SubjectDataCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectData implements Parcelable {
    private int id;
    /**
     * cover is public, so it can also be set directly without setCover.
     */
    public String cover;
    private String name;
    /**
     * mooc_courseId is neither written nor read by the parcel methods, so it is null in an
     * unparcelled copy.
     */
    private String mooc_courseId;
    private String author;
    private String createrName;
    private int subCount;
    private long createtime;
    private String url;
    /**
     * jsonInfo is carried as a plain string and comes last in the parcel.
     */
    private String jsonInfo;


    /**
     * Nine values are read: id, cover, name, author, createrName, subCount, createtime, url and
     * jsonInfo; any change to this list must be made here and in writeToParcel at the same
     * position.
     */
    protected SubjectData(Parcel in) {
        id = in.readInt();
        cover = in.readString();
        name = in.readString();
        author = in.readString();
        createrName = in.readString();
        subCount = in.readInt();
        createtime = in.readLong();
        url = in.readString();
        jsonInfo=in.readString();
    }

    public static final Creator<SubjectData> CREATOR = new SubjectDataCreator();

    /**
     * flags is not used; the values go out in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(createrName);
        dest.writeInt(subCount);
        dest.writeLong(createtime);
        dest.writeString(url);
        dest.writeString(jsonInfo);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so 0.
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMooc_courseId() {
        return mooc_courseId;
    }

    public void setMooc_courseId(String mooc_courseId) {
        this.mooc_courseId = mooc_courseId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJsonInfo() {
        return jsonInfo;
    }

    public void setJsonInfo(String jsonInfo) {
        this.jsonInfo = jsonInfo;
    }
}
