/*
 * Reports taps on the row's group avatar to the item listener as a source click, with the row's
 * current entry. Taps are ignored when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {

    final GroupDynamicItemView outer;

    AvatarClickListener(GroupDynamicItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.itemListener != null) {
            outer.itemListener.onSourceClick(outer.dynamicData);
        }
    }
}
