/*
 * Reports taps on the row's praise area to the item listener, with the row's current entry. Taps
 * are ignored when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {

    final GroupDynamicItemView outer;

    PraiseClickListener(GroupDynamicItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.itemListener != null) {
            outer.itemListener.onPraiseClick(outer.dynamicData);
        }
    }
}
