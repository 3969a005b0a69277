/*
 * Reports taps on the notebook label to the item listener as a source click. It uses the entry
 * captured when the row was bound rather than the row's current one. Taps are ignored when no
 * listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class NotebookClickListener implements View.OnClickListener {

    final GroupDynamicItemView outer;
    final DynamicDataInfo dynamicData;

    NotebookClickListener(GroupDynamicItemView outer, DynamicDataInfo dynamicData) {
        this.outer = outer;
        this.dynamicData = dynamicData;
    }

    @Override
    public void onClick(View v) {
        if (outer.itemListener != null) {
            outer.itemListener.onSourceClick(dynamicData);
        }
    }
}
