/*
 * Positive-button handler for the confirmation shown by CommentPrivateGroupClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class PrivateGroupConfirmListener implements DialogInterface.OnClickListener {

    final CommentPrivateGroupClickListener parent;

    PrivateGroupConfirmListener(CommentPrivateGroupClickListener privateGroupClickListener) {
        parent = privateGroupClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With an actionListener present, it marks the row's holder as handling and then calls
        // onAgree with the comment and 1; otherwise the confirmation does nothing.
        if (parent.adapter.actionListener != null) {
            parent.adapter.markHandling(parent.holder);
            parent.adapter.actionListener.onAgree(parent.comment, 1);
        }
    }
}
