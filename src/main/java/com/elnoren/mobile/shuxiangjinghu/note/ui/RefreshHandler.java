/*
 * Main-thread handler: a message with what 5 refreshes the owner's adapter if it is set, and every
 * other message code is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final NoteSearchFragment owner;

    RefreshHandler(NoteSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
