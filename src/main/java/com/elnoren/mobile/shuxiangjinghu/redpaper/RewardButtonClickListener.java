package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.view.View;

/** The reward button: hands the tap to the view's reward listener. */
class RewardButtonClickListener implements View.OnClickListener {

    final ViewReward view;

    RewardButtonClickListener(ViewReward view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.rewardListener != null) {
            view.rewardListener.onReward();
        }
    }
}
