/*
 * Holds an image's URL, a second string named litimg, and the image's width and height. They are
 * filled from the server JSON and carried between screens through a Parcel.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupImage implements Parcelable {
    private String imgUrl;
    private String litimg;
    private int width;
    private int height;

    public GroupImage() {
    }


    /**
     * Reads imgUrl, litimg, width and height in the order writeToParcel wrote them. The two
     * strings share a type, and so do the two ints, so reading a pair out of order would not
     * throw; it would only swap the values.
     */
    @SuppressWarnings("unchecked")
    public GroupImage(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        imgUrl = (String) in.readValue(loader);
        litimg = (String) in.readValue(loader);
        width = (Integer) in.readValue(loader);
        height = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<GroupImage> CREATOR = new Parcelable.Creator<GroupImage>() {
        @Override
        public GroupImage createFromParcel(Parcel source) {
            return new GroupImage(source);
        }

        @Override
        public GroupImage[] newArray(int size) {
            return new GroupImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(imgUrl);
        dest.writeValue(litimg);
        // Width and height are autoboxed here, and readValue returns them as Integer because of
        // the type tag written with them.
        dest.writeValue(width);
        dest.writeValue(height);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLitimg() {
        return litimg;
    }

    public void setLitimg(String litimg) {
        this.litimg = litimg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
