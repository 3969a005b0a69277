/*
 * Holds two ints, record and allCount, and copies them through a Parcel in that order with
 * writeValue and readValue.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ReplyPosition implements Parcelable {
    /**
     * Both fields stay 0 when the server JSON leaves them out, which is the value Gson keeps for
     * an unset int.
     */
    private int record;
    private int allCount;

    public ReplyPosition() {
    }


    /**
     * Reads record and then allCount, matching writeToParcel. Because both are Integer, swapping
     * the order on one side alone puts each value in the other field without any error.
     */
    @SuppressWarnings("unchecked")
    public ReplyPosition(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        record = (Integer) in.readValue(loader);
        allCount = (Integer) in.readValue(loader);
    }

    public static final Parcelable.Creator<ReplyPosition> CREATOR = new Parcelable.Creator<ReplyPosition>() {
        @Override
        public ReplyPosition createFromParcel(Parcel source) {
            return new ReplyPosition(source);
        }

        @Override
        public ReplyPosition[] newArray(int size) {
            return new ReplyPosition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(record);
        dest.writeValue(allCount);
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }
}
