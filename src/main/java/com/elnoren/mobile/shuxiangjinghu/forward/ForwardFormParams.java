/*
 * Holds everything one forward publish request needs and carries it through a Parcel, so the form
 * can move between activities. Subclasses fix the destination type D and hand its Class to the
 * Parcel constructor so the destination can be unpacked with the right class loader. The
 * presenters read the fields back through the getters when they build the request.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.fanzhou.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the forward editor sends to publish: the title and text typed, the images picked, the
 * forwarded source and the destinations (of type D). Subclasses give the Parcelable creator; the
 * order of reads in the Parcel constructor matches the order of writes.
 */
public abstract class ForwardFormParams<D extends Parcelable> implements Parcelable {
    private String title;
    private String content;
    /**
     * Starts as an empty list, so a freshly built form never gives null from getImages; setImages
     * can still store null.
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private SourceInfo sourceInfo;
    private D destinationInfo;

    protected ForwardFormParams() {
    }

    protected ForwardFormParams(Parcel in, Class<D> destinationClass) {
        title = in.readString();
        content = in.readString();
        // A new list is made here because readList adds to the list it is given; the ImageItem
        // class loader lets each entry be rebuilt.
        images = new ArrayList<ImageItem>();
        in.readList(images, ImageItem.class.getClassLoader());
        sourceInfo = in.readParcelable(SourceInfo.class.getClassLoader());
        // destinationClass only supplies the class loader; the class actually rebuilt is the one
        // recorded when the destination was written.
        destinationInfo = in.readParcelable(destinationClass.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        // The images go in after the two strings and before the two Parcelables, the same position
        // the constructor reads them from.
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

    public D getDestinationInfo() {
        return destinationInfo;
    }

    public void setDestinationInfo(D destinationInfo) {
        this.destinationInfo = destinationInfo;
    }
}
