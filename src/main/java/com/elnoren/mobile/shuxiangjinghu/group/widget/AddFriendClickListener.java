/*
 * Passes taps on the row's add-friend text to the row's item listener, with the entry bound at tap
 * time. Taps are ignored when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final GroupDynamicItemView outer;

    AddFriendClickListener(GroupDynamicItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.itemListener != null) {
            outer.itemListener.onValidateFriendClick(outer.dynamicData);
        }
    }
}
