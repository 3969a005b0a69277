/*
 * Pairs a stage number with a float ratio for one petal, and parcels both. StatisUserDataView
 * reads the ratio and stage of five of these to draw the petal chart.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class RatioData implements Parcelable {
     private int stage;
    private float ratio;
    public RatioData(int stage,float ratio) {
        this.stage =stage;
        this.ratio =ratio;
    }
    /**
     * Reads the int stage before the float ratio, the same order writeToParcel uses.
     */
    protected RatioData(Parcel in) {
        stage = in.readInt();
        ratio = in.readFloat();
    }

    public static final Creator<RatioData> CREATOR = new RatioDataCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stage);
        dest.writeFloat(ratio);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
