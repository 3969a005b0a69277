/*
 * Rebuilds RewardUserInfo from a Parcel through its protected Parcel constructor, which reads the
 * reward list and then the count.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RewardUserInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readRewardUserInfo(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRewardUserInfoArray(size);
    }

    public RewardUserInfo readRewardUserInfo(Parcel inParcel) {
        return new RewardUserInfo(inParcel);
    }

    /**
     * Returns an array of nulls of the requested length.
     */
    public RewardUserInfo[] newRewardUserInfoArray(int size) {
        return new RewardUserInfo[size];
    }
}
