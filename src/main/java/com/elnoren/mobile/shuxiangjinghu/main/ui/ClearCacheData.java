/*
 * Holds three byte sizes and carries them between components as a Parcelable. The Parcel
 * constructor reads the three longs in the order writeToParcel writes them.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Parcel;
import android.os.Parcelable;

/** The sizes (bytes) of the app's caches: images, voice messages and temporary files. */
public class ClearCacheData implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<ClearCacheData> CREATOR = new ClearCacheDataCreator();

    private long imageSize;
    private long voiceSize;
    private long tempSize;

    public ClearCacheData() {
    }

    public ClearCacheData(long imageSize, long voiceSize, long tempSize) {
        this.imageSize = imageSize;
        this.voiceSize = voiceSize;
        this.tempSize = tempSize;
    }

    /**
     * Must read in exactly the order writeToParcel writes, image, voice, temp; changing one side
     * alone mixes up the sizes.
     */
    ClearCacheData(Parcel source) {
        imageSize = source.readLong();
        voiceSize = source.readLong();
        tempSize = source.readLong();
    }

    public long getImageSize() {
        return imageSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public long getVoiceSize() {
        return voiceSize;
    }

    public void setVoiceSize(long voiceSize) {
        this.voiceSize = voiceSize;
    }

    public long getTempSize() {
        return tempSize;
    }

    public void setTempSize(long tempSize) {
        this.tempSize = tempSize;
    }

    /**
     * A plain long sum, e.g. 1048576 + 2048 + 0 gives 1050624 bytes; negative values are not
     * checked.
     */
    public long getTotalSize() {
        return imageSize + voiceSize + tempSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageSize);
        dest.writeLong(voiceSize);
        dest.writeLong(tempSize);
    }
}
