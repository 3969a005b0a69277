// Stand-in for the maker's common library (com.fanzhou.common): a picked or server image (path or URL, thumbnail, time taken).
package com.fanzhou.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageItem implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    /** Kinds of cells in an image picker; getSelectType returns their ordinals. */
    public enum SELECT_TYPE {
        SELECT_TYPE_IMAGE, SELECT_TYPE_ADD, SELECT_TYPE_GALLERY, SELECT_TYPE_TAKE_PHOTO
    }

    private String imagePath;
    private String imgUrl;
    private String thumbnailPath;
    private long tokenTime;
    private boolean fromServer;
    private int selectType = SELECT_TYPE.SELECT_TYPE_IMAGE.ordinal();

    public ImageItem() {
    }

    protected ImageItem(Parcel in) {
        imagePath = in.readString();
        imgUrl = in.readString();
        thumbnailPath = in.readString();
        tokenTime = in.readLong();
        fromServer = in.readInt() != 0;
        selectType = in.readInt();
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeString(imgUrl);
        dest.writeString(thumbnailPath);
        dest.writeLong(tokenTime);
        dest.writeInt(fromServer ? 1 : 0);
        dest.writeInt(selectType);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /** When the picture was taken, in milliseconds. */
    public long getTokenTime() {
        return tokenTime;
    }

    public void setTokenTime(long tokenTime) {
        this.tokenTime = tokenTime;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
}
