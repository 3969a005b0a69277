package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * A one-button notice dialog about a topic (e.g. it was deleted); the button only closes it.
 */
public class TopicDialogHolder {
    private final ConfirmDialog dialog;

    public TopicDialogHolder(Context context, String message) {
        dialog = new ConfirmDialog(context);
        dialog.setMessage(message);
        dialog.setPositiveButton("知道了", new DismissClickListener(this));
    }

    public void show() {
        dialog.show();
    }
}
