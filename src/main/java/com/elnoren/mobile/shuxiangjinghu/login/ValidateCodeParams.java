/*
 * A Parcelable pair of int ids, uid and puid, so the account an invitation code points to can
 * travel inside a Parcel between components.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account an invitation code points to (bizType 1): its uid or, without one, its puid.
 */
public class ValidateCodeParams implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ValidateCodeParamsCreator();

    private int uid;
    private int puid;

    public ValidateCodeParams() {
    }

    /**
     * Reads uid and then puid, the order writeToParcel writes them. Changing one order without the
     * other swaps the two values.
     */
    ValidateCodeParams(Parcel source) {
        uid = source.readInt();
        puid = source.readInt();
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    @Override
    public int describeContents() {
        // The parcel holds only two ints and no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(puid);
    }
}
