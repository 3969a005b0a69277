/*
 * Long-click handler for the topic card that notifies the view's optional longClickListener and
 * always returns true, consuming the press either way.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.view.View;

class TopicLongClickListener implements View.OnLongClickListener {
    final TextAttachmentView view;

    TopicLongClickListener(TextAttachmentView view) {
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
