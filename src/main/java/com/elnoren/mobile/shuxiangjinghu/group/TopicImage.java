/*
 * Carries one image entry as two strings and two ints through Android parcels. writeToParcel
 * writes the four fields in a fixed order with writeValue, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicImage implements Parcelable {
    private String imgUrl;
    private String litimg;
    private int litWidth;
    private int litHeight;

    public TopicImage() {
    }


    @SuppressWarnings("unchecked")
    public TopicImage(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        imgUrl = (String) in.readValue(loader);
        litimg = (String) in.readValue(loader);
        // Both ints were written as boxed Integers that are never null, so the cast and unboxing
        // succeed. Reading them before the two strings would fail the cast, because readValue
        // returns whatever tagged value comes next.
        litWidth = (Integer) in.readValue(loader);
        litHeight = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicImage> CREATOR = new Parcelable.Creator<TopicImage>() {
        @Override
        public TopicImage createFromParcel(Parcel source) {
            return new TopicImage(source);
        }

        @Override
        public TopicImage[] newArray(int size) {
            return new TopicImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format and must match the constructor exactly. A null string is
        // written as a null tag and reads back as null.
        dest.writeValue(imgUrl);
        dest.writeValue(litimg);
        dest.writeValue(litWidth);
        dest.writeValue(litHeight);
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

    public int getLitWidth() {
        return litWidth;
    }

    public void setLitWidth(int litWidth) {
        this.litWidth = litWidth;
    }

    public int getLitHeight() {
        return litHeight;
    }

    public void setLitHeight(int litHeight) {
        this.litHeight = litHeight;
    }
}
