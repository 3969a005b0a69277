/*
 * Carries one resource-list response and moves it across Android Parcels. The response holds a
 * result code, lists of custom folders and of pinned, fixed and ordinary channels, the category
 * controls for those channels, and an mcode string. writeToParcel and the Parcel constructor must
 * keep the same field order, because Parcel reads are positional.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResourceResult implements Parcelable {

    private int result;
    private List<Resource> customFolderList;// 自定义目录
    private List<Resource> topsignChannelList;// 置顶频道
    private List<Resource> fixChannelList;// 定制频道
    private List<Resource> channelList;// 频道列表
    /**
     * Parceled through ResControl.CREATOR, so its entries must be ResControl parcelables rather
     * than Resource ones.
     */
    private List<ResControl> cataChannelList; // fix和channel对应的资源类型
    private String mcode;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, five typed lists, then the string. A null list is written as absent,
        // and createTypedArrayList reads it back as null rather than as an empty list.
        dest.writeInt(this.result);
        dest.writeTypedList(this.customFolderList);
        dest.writeTypedList(this.topsignChannelList);
        dest.writeTypedList(this.fixChannelList);
        dest.writeTypedList(this.channelList);
        dest.writeTypedList(this.cataChannelList);
        dest.writeString(this.mcode);
    }

    public ResourceResult() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; each non-null list
     * comes back as a new ArrayList.
     */
    protected ResourceResult(Parcel in) {
        this.result = in.readInt();
        this.customFolderList = in.createTypedArrayList(Resource.CREATOR);
        this.topsignChannelList = in.createTypedArrayList(Resource.CREATOR);
        this.fixChannelList = in.createTypedArrayList(Resource.CREATOR);
        this.channelList = in.createTypedArrayList(Resource.CREATOR);
        this.cataChannelList = in.createTypedArrayList(ResControl.CREATOR);
        this.mcode = in.readString();
    }

    public static final Creator<ResourceResult> CREATOR = new ResourceResultCreator();

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<Resource> getCustomFolderList() {
        return customFolderList;
    }

    public void setCustomFolderList(List<Resource> customFolderList) {
        this.customFolderList = customFolderList;
    }

    public List<Resource> getTopsignChannelList() {
        return topsignChannelList;
    }

    public void setTopsignChannelList(List<Resource> topsignChannelList) {
        this.topsignChannelList = topsignChannelList;
    }

    public List<Resource> getFixChannelList() {
        return fixChannelList;
    }

    public void setFixChannelList(List<Resource> fixChannelList) {
        this.fixChannelList = fixChannelList;
    }

    public List<Resource> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Resource> channelList) {
        this.channelList = channelList;
    }

    public List<ResControl> getCataChannelList() {
        return cataChannelList;
    }

    public void setCataChannelList(List<ResControl> cataChannelList) {
        this.cataChannelList = cataChannelList;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }
}
