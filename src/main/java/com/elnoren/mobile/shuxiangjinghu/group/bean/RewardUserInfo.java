/*
 * Parcelable holder for a list of RewardListUserBean plus an int rewardCount, written and read in
 * that order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RewardUserInfo implements Parcelable{
    public static final Creator<RewardUserInfo> CREATOR = new RewardUserInfoCreator();
    /**
     * Starts as an empty list only with the no-arg constructor; the Parcel constructor replaces
     * it, and a list written as null reads back as null.
     */
    private List<RewardListUserBean> rewardLists=new ArrayList<>();
    /**
     * rewardCount is stored on its own and is not derived from the list size.
     */
    private int rewardCount;

    public RewardUserInfo() {
    }

    protected RewardUserInfo(Parcel in) {
        rewardLists = in.createTypedArrayList(RewardListUserBean.CREATOR);
        rewardCount = in.readInt();
    }

    public List<RewardListUserBean> getRewardLists() {
        return rewardLists;
    }

    public void setRewardLists(List<RewardListUserBean> rewardLists) {
        this.rewardLists = rewardLists;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rewardLists);
        dest.writeInt(rewardCount);
    }
}
