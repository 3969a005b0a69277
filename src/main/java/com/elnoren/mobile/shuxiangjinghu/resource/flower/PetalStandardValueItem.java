/*
 * Holds one row of petal standard values as six ints: a flower type, the svalue and evalue pair, a
 * percentage base, a petal count and a stage, each with a plain getter and setter. Instances pass
 * between Android components as Parcelables, and PetalsStandardValue carries a list of them. The
 * parcel constructor and writeToParcel must keep the same field order.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.flower;

import android.os.Parcel;
import android.os.Parcelable;

public class PetalStandardValueItem implements Parcelable {
   private int flowerType;
   private int svalue;
   private int evalue;
   //百分比基数
   private int percentage;
   //花瓣数
   private int petals;
   private int stage;

    public PetalStandardValueItem() {
    }

    /**
     * Reads the six ints in exactly the order writeToParcel writes them. A new field must go at
     * the same position in both methods, or every later field is read into the wrong member.
     */
    protected PetalStandardValueItem(Parcel in) {
        flowerType = in.readInt();
        svalue = in.readInt();
        evalue = in.readInt();
        percentage = in.readInt();
        petals = in.readInt();
        stage = in.readInt();
    }

    /**
     * Android's Parcelable contract looks up this public static field to rebuild instances from a
     * parcel, and here it delegates to PetalStandardValueItemCreator.
     */
    public static final Creator<PetalStandardValueItem> CREATOR = new PetalStandardValueItemCreator();

    public void setFlowerType(int flowerType) {
        this.flowerType = flowerType;
    }

    public int getFlowerType() {
        return flowerType;
    }

    public void setEvalue(int evalue) {
        this.evalue = evalue;
    }

    public int getEvalue() {
        return evalue;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPetals(int petals) {
        this.petals = petals;
    }

    public int getPetals() {
        return petals;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStage() {
        return stage;
    }

    public void setSvalue(int svalue) {
        this.svalue = svalue;
    }

    public int getSvalue() {
        return svalue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes flowerType, svalue, evalue, percentage, petals, stage, which is the order the parcel
     * constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flowerType);
        dest.writeInt(svalue);
        dest.writeInt(evalue);
        dest.writeInt(percentage);
        dest.writeInt(petals);
        dest.writeInt(stage);
    }
}
