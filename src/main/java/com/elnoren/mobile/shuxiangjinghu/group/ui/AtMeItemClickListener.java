/*
 * Opens the tapped AtMe entry of an AtMeActivity list through openAtMe.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.AtMe;
import com.android.common.utils.ClickUtils;

class AtMeItemClickListener implements AdapterView.OnItemClickListener {

    final AtMeActivity activity;

    AtMeItemClickListener(AtMeActivity atMeActivity) {
        activity = atMeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps that ClickUtils.isFastClick reports as too quick are dropped, so a rapid double tap
        // doesn't open the item twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The adapter item at this position must be an AtMe, or the cast fails.
        AtMe item = (AtMe) parent.getItemAtPosition(position);
        activity.openAtMe(item);
    }
}
