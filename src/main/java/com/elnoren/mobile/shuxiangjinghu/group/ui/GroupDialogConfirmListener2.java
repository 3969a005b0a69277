/*
 * Confirms deletion of a topic: any button press deletes the topic held by the
 * TopicDeleteMenuListener, in that listener's fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class GroupDialogConfirmListener2 implements DialogInterface.OnClickListener {
    final TopicDeleteMenuListener host;

    GroupDialogConfirmListener2(TopicDeleteMenuListener popup) {
        host = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the fragment and the topic are read from the host when the click happens.
        TopicListFragment2.deleteTopic(host.fragment, host.topic);
    }
}
