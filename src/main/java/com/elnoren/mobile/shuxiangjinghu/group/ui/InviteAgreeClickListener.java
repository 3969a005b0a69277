/*
 * Relays a tap on the agree button of a pending invitation to the adapter's listener as onAgree
 * with type 1, the same call a join-request agree makes.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;

class InviteAgreeClickListener implements View.OnClickListener {
    final GroupMessageAdapter adapter;
    final GroupMessage message;

    InviteAgreeClickListener(GroupMessageAdapter adapter, GroupMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAgree(message, 1);
    }
}
