/*
 * Holds a reply id, a floor number, an updated text and two lists (TopicImage and AtToInfo items),
 * and copies them through a Parcel. writeToParcel writes them in order with writeValue, and the
 * Parcel constructor reads them back in that same order.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ReplyResult implements Parcelable {
    private int replyId;
    private int floor;
    private String updateText;
    private List<TopicImage> img_data;
    private List<AtToInfo> atTo;

    public ReplyResult() {
    }


    /**
     * Reads must keep the order of writeToParcel. replyId and floor unbox without trouble because
     * they were written from ints, while updateText and the two lists may come back null.
     */
    @SuppressWarnings("unchecked")
    public ReplyResult(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        replyId = (Integer) in.readValue(loader);
        floor = (Integer) in.readValue(loader);
        updateText = (String) in.readValue(loader);
        // Each list comes back as an ArrayList read item by item with the loader. The raw List
        // cast is unchecked, which is why the constructor suppresses the warning, and the item
        // types are not verified.
        img_data = (List) in.readValue(loader);
        atTo = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<ReplyResult> CREATOR = new Parcelable.Creator<ReplyResult>() {
        @Override
        public ReplyResult createFromParcel(Parcel source) {
            return new ReplyResult(source);
        }

        @Override
        public ReplyResult[] newArray(int size) {
            return new ReplyResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(replyId);
        dest.writeValue(floor);
        dest.writeValue(updateText);
        // writeValue writes a List item by item, so every TopicImage and AtToInfo must itself be a
        // type Parcel can write, or the write throws.
        dest.writeValue(img_data);
        dest.writeValue(atTo);
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public List<AtToInfo> getAtTo() {
        return atTo;
    }

    public void setAtTo(List<AtToInfo> atTo) {
        this.atTo = atTo;
    }
}
