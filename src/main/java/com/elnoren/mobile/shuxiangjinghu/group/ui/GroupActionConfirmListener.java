/*
 * Forwards the text captured at construction to the fragment's performGroupAction on any button
 * press of the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class GroupActionConfirmListener implements DialogInterface.OnClickListener {
    final TopicListFragment2 fragment;
    final String text;

    GroupActionConfirmListener(TopicListFragment2 fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button that uses this listener runs the action.
        this.fragment.performGroupAction(this.text);
    }
}
