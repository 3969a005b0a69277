package com.elnoren.mobile.shuxiangjinghu.redpaper;

/** Opens the list of those who rewarded (see {@link RewardUsersClickListener}). */
class SimpleRewardClickListener extends RewardUsersClickListener {

    SimpleRewardClickListener(ViewReward view, int count) {
        super(view, count);
    }
}
