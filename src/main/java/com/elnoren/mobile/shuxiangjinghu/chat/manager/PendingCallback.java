/*
 * Receives the outcome of one batched contact load started by AtMentionManager.sendPendingQueries
 * and records it on each uid in the batch. Success refreshes the chat list and sets state 2.
 * Failure sets state 3 and counts the attempt; after that, only a later enqueue queues the uid
 * again.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactCallback;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.Set;

class PendingCallback implements ContactCallback {

    final AtMentionManager owner;
    final Set uids;

    PendingCallback(AtMentionManager owner, Set uids) {
        this.owner = owner;
        this.uids = uids;
    }

    @Override
    public void onSuccess(ContactPersonInfo contact) {
        owner.activity.chatAdapter.notifyDataSetChanged();
        for (String uid : (Set<String>) uids) {
            AtMentionManager.PendingContact pendingContact = owner.pending.get(uid);
            // Uids removed by clear in the meantime have no record and are skipped.
            if (pendingContact != null) {
                pendingContact.setState(2);
            }
        }
    }

    @Override
    public void onFailure() {
        for (String uid : (Set<String>) uids) {
            AtMentionManager.PendingContact pendingContact = owner.pending.get(uid);
            if (pendingContact != null) {
                pendingContact.setState(3);
                pendingContact.setAttempts(pendingContact.getAttempts() + 1);
            }
        }
    }
}
