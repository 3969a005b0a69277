/*
 * Long-click handler for the source line that notifies the view's optional longClickListener and
 * always returns true, consuming the press either way.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class SubjectSourceLongClickListener implements View.OnLongClickListener {
    final AttachmentView6 view;

    SubjectSourceLongClickListener(AttachmentView6 view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (view.longClickListener != null) {
            view.longClickListener.onContentLongClick();
        }
        return true;
    }
}
