/*
 * Parcelable holder for a circle id and a uuid, both strings and possibly null. The Parcel
 * constructor must read the two strings in the order writeToParcel writes them, circleId first.
 * Swapping the order on either side would swap the values on the receiving end.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceCircle implements Parcelable {
    public static final Creator<SourceCircle> CREATOR = new SourceCircleCreator();

    private String circleId;
    private String uuid;

    public SourceCircle() {
    }

    protected SourceCircle(Parcel in) {
        circleId = in.readString();
        uuid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circleId);
        dest.writeString(uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
