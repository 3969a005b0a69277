/*
 * Routes messages with what 1 to AtMentionManager.sendPendingQueries, which batches the queued
 * contact lookups; every other code is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.Handler;
import android.os.Message;

class AtMentionHandler extends Handler {

    final AtMentionManager owner;

    AtMentionHandler(AtMentionManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // query the pending contacts
            case 1:
                owner.sendPendingQueries();
                break;
            default:
                break;
        }
    }
}
