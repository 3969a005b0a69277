package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.view.View;

/**
 * Passes the row's current data to itemListener as a reply (the row shows the last reply). Taps are ignored when no listener is
 * set.
 */
class CommentClickListener implements View.OnClickListener {
    final GroupDynamicItemView outer;

    CommentClickListener(GroupDynamicItemView outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (outer.itemListener != null) {
            outer.itemListener.onReplyClick(outer.dynamicData);
        }
    }
}
