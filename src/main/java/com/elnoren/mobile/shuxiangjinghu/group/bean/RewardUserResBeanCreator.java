/*
 * Unparcels RewardUserResBean objects through RewardUserResBean's Parcel constructor and creates
 * RewardUserResBean arrays; untyped calls forward to the typed helpers.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RewardUserResBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readRewardUserResBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRewardUserResBeanArray(size);
    }

    public RewardUserResBean readRewardUserResBean(Parcel inParcel) {
        return new RewardUserResBean(inParcel);
    }

    /**
     * Array elements start null; a size of zero gives an empty array.
     */
    public RewardUserResBean[] newRewardUserResBeanArray(int size) {
        return new RewardUserResBean[size];
    }
}
