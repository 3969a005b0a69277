package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.fanzhou.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the forward editor sends to publish into groups: the title and text typed, the images picked,
 * the forwarded source and the destinations.
 */
public class FormParams4Group implements Parcelable {
    private String title;
    private String content;
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private SourceInfo sourceInfo;
    private DestinationInfo4Group destinationInfo;

    public FormParams4Group() {
    }

    protected FormParams4Group(Parcel in) {
        title = in.readString();
        content = in.readString();
        images = new ArrayList<ImageItem>();
        in.readList(images, ImageItem.class.getClassLoader());
        sourceInfo = in.readParcelable(SourceInfo.class.getClassLoader());
        destinationInfo = in.readParcelable(DestinationInfo4Group.class.getClassLoader());
    }

    public static final Parcelable.Creator<FormParams4Group> CREATOR = new FormParams4GroupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeList(images);
        dest.writeParcelable(sourceInfo, flags);
        dest.writeParcelable(destinationInfo, flags);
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

    public List<ImageItem> getImages() {
        return images;
    }

    public void setImages(List<ImageItem> images) {
        this.images = images;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public DestinationInfo4Group getDestinationInfo() {
        return destinationInfo;
    }

    public void setDestinationInfo(DestinationInfo4Group destinationInfo) {
        this.destinationInfo = destinationInfo;
    }
}
