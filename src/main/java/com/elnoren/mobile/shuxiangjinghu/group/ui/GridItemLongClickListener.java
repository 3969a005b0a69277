/*
 * Handles long presses on the picture grid. A position at or past the number of picked images is
 * the add cell: it returns false and leaves the press unconsumed. Any other position opens the
 * activity's delete popup for that picture and consumes the press.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

/**
 * A long press on a picked picture offers to delete it.
 */
class GridItemLongClickListener implements TopicGridView.OnGridItemLongClickListener {
    final ForwardToGroupEditorActivity activity;

    GridItemLongClickListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (position >= activity.images.size()) {
            return false;
        }
        activity.showDeletePopup(view, position);
        return true;
    }
}
