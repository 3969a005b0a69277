/*
 * Holds counts for one key: praise, read, subscription and topic counts, with plain getters and
 * setters, and parcels them for passing between Android components. The key is written as a
 * string, then the four ints follow in a fixed order that the parcel constructor reads back the
 * same way.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class SubFlowerData implements Parcelable {
    

   /**
    * May be null; writeString and readString carry a null key through the parcel as null.
    */
   private String key;
   private int praiseCount;
   private int readCount; 
   private int subCount;
   private int topicCount;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the key, then praiseCount, readCount, subCount and topicCount. Any change to this
     * order must be mirrored in the parcel constructor, because ints carry no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(praiseCount);
        dest.writeInt(readCount);
        dest.writeInt(subCount);
        dest.writeInt(topicCount);
    }
    public SubFlowerData() {
    }

    /**
     * Reads back in writeToParcel's order. Reading the ints before the key would shift every
     * value.
     */
    protected SubFlowerData(Parcel in) {
        key = in.readString();
        praiseCount = in.readInt();
        readCount = in.readInt();
        subCount = in.readInt();
        topicCount = in.readInt();
    }

    /**
     * Rebuilds instances through SubFlowerDataCreator, found by Android through this public static
     * field.
     */
    public static final Creator<SubFlowerData> CREATOR = new SubFlowerDataCreator();
}
