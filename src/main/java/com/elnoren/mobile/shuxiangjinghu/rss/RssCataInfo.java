/*
 * Carries one catalog between screens and through IResourceInfo, the interface it shares with
 * channels. As IResourceInfo it reports the catalog id as its site id and its resourceType, and it
 * never allows cancelling a subscription. The Parcelable part writes the five fields in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.elnoren.mobile.shuxiangjinghu.rss;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

/**
 * A catalog (category) of the content center: its id, name, cover, introduction and the type of
 * the resources it holds (3 video, 4 audio).
 */
public class RssCataInfo implements Parcelable, IResourceInfo {

    private String cataId;
    private String cataName;
    private String cover;
    private String intro;
    private int resourceType;

    public RssCataInfo() {
    }

    public String getCataId() {
        return cataId;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public String getCataName() {
        return cataName;
    }

    public void setCataName(String cataName) {
        this.cataName = cataName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String mySiteId() {
        return cataId;
    }

    /**
     * Always false for a catalog, unlike RssChannelInfo, which always returns true.
     */
    @Override
    public boolean canCancelSub() {
        return false;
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
        // Must match the read order in the Parcel constructor; a field added to one and not the
        // other shifts every later value.
        dest.writeString(cataId);
        dest.writeString(cataName);
        dest.writeString(cover);
        dest.writeString(intro);
        dest.writeInt(resourceType);
    }

    /**
     * readString gives back null for a null that was written, so unset fields stay null.
     */
    protected RssCataInfo(Parcel in) {
        cataId = in.readString();
        cataName = in.readString();
        cover = in.readString();
        intro = in.readString();
        resourceType = in.readInt();
    }

    /**
     * Android rebuilds instances from a Parcel through this public static field named CREATOR.
     */
    public static final Creator<RssCataInfo> CREATOR = new Creator<RssCataInfo>() {
        @Override
        public RssCataInfo createFromParcel(Parcel in) {
            return new RssCataInfo(in);
        }

        @Override
        public RssCataInfo[] newArray(int size) {
            return new RssCataInfo[size];
        }
    };
}
