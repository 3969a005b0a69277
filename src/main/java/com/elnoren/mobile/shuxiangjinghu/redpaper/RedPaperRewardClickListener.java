package com.elnoren.mobile.shuxiangjinghu.redpaper;

/** Opens the list of those who rewarded (see {@link RewardUsersClickListener}). */
class RedPaperRewardClickListener extends RewardUsersClickListener {

    RedPaperRewardClickListener(ViewReward view, int count) {
        super(view, count);
    }
}
