/*
 * Click listener that opens RedPaperListActivity for a ViewReward's source. It passes the category
 * and id from RewardTarget and the count fixed when the listener was created. A view without a
 * param ignores the tap.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.content.Intent;
import android.view.View;

/** Opens the list of those who rewarded (RedPaperListActivity) for the view's source. */
class RewardUsersClickListener implements View.OnClickListener {

    final ViewReward view;
    final int count;

    RewardUsersClickListener(ViewReward view, int count) {
        this.view = view;
        this.count = count;
    }

    @Override
    public void onClick(View v) {
        if (view.param == null) {
            return;
        }
        Intent intent = new Intent(view.getContext(), RedPaperListActivity.class);
        intent.putExtra("category", RewardTarget.category(view.param));
        intent.putExtra("sid", RewardTarget.sid(view.param));
        intent.putExtra("redPaperCount", count);
        view.getContext().startActivity(intent);
    }
}
