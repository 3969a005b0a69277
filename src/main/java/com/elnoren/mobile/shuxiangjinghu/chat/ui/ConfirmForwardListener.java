/*
 * Handles the positive button of a forward confirmation dialog in one of two modes. It is built
 * either for a single conversation picked in GroupChatListFragment or for the multi-select
 * ConversationSelectFragment. On click it dismisses the dialog and hands the chosen target or
 * targets to the matching forward method.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class ConfirmForwardListener implements DialogInterface.OnClickListener {
    final GroupChatListFragment owner;
    final ConfirmDialog dialog;
    final ConversationInfo info;

    /**
     * Only the picker constructor sets this; it is null in the single-conversation mode, where
     * owner and info are set instead.
     */
    final ConversationSelectFragment selectFragment;

    ConfirmForwardListener(GroupChatListFragment owner, ConfirmDialog dialog, ConversationInfo info) {
        this.owner = owner;
        this.dialog = dialog;
        this.info = info;
        this.selectFragment = null;
    }

    /** The conversation picker's confirmation: forwards to every selected conversation. */
    ConfirmForwardListener(ConversationSelectFragment selectFragment, ConfirmDialog dialog) {
        this.owner = null;
        this.dialog = dialog;
        this.info = null;
        this.selectFragment = selectFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog kept from construction is dismissed, not the DialogInterface argument, before
        // any forwarding starts.
        this.dialog.dismiss();
        // A non-null selectFragment marks the picker mode, which forwards the picker's current
        // selectedItems and skips the single-conversation path.
        if (selectFragment != null) {
            selectFragment.forwardMessages(selectFragment.selectedItems);
            return;
        }
        owner.forwardInfo(info);
    }
}
