/*
 * Recreates RewardListUserBean objects by calling its Parcel constructor and allocates
 * RewardListUserBean arrays; the untyped Creator methods forward to typed helpers.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RewardListUserBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readRewardListUserBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRewardListUserBeanArray(size);
    }

    public RewardListUserBean readRewardListUserBean(Parcel inParcel) {
        return new RewardListUserBean(inParcel);
    }

    /**
     * Every slot of the new array starts null.
     */
    public RewardListUserBean[] newRewardListUserBeanArray(int size) {
        return new RewardListUserBean[size];
    }
}
