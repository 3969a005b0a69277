/*
 * Carries one user id (puid) and a count through an Android Parcel; writeToParcel and the Parcel
 * constructor move the two fields in the same order, puid first.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Public subscription count of one user (puid).
 */
public class SubscribePublicCnt implements Parcelable {

    private String puid;
    private int cnt;

    public SubscribePublicCnt() {
    }

    protected SubscribePublicCnt(Parcel in) {
        puid = in.readString();
        cnt = in.readInt();
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(puid);
        dest.writeInt(cnt);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new SubscribePublicCntCreator();

}
