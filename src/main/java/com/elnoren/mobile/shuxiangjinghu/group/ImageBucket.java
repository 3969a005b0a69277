package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.fanzhou.common.ImageItem;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ImageBucket implements Parcelable {
    private String bucketId;
    private String bucketName;
    private int imageCount;
    private List<ImageItem> imageList;

    public ImageBucket() {
    }


    @SuppressWarnings("unchecked")
    public ImageBucket(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        bucketId = (String) in.readValue(loader);
        bucketName = (String) in.readValue(loader);
        imageCount = (Integer) in.readValue(loader);
        imageList = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<ImageBucket> CREATOR = new Parcelable.Creator<ImageBucket>() {
        @Override
        public ImageBucket createFromParcel(Parcel source) {
            return new ImageBucket(source);
        }

        @Override
        public ImageBucket[] newArray(int size) {
            return new ImageBucket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(bucketId);
        dest.writeValue(bucketName);
        dest.writeValue(imageCount);
        dest.writeValue(imageList);
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<ImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageItem> imageList) {
        this.imageList = imageList;
    }
}
