/*
 * Reports taps on the row's remove icon to the item listener as a close click, with the current
 * entry. Taps are ignored when no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final GroupDynamicItemView outer;

    RemoveClickListener(GroupDynamicItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.itemListener != null) {
            outer.itemListener.onCloseClick(outer.dynamicData);
        }
    }
}
