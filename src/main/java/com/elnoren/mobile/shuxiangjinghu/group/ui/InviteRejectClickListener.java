/*
 * Relays a tap on the reject button of a pending invitation to the adapter's listener as onReject
 * with type -1, the isCheck value the adapter renders as rejected.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;

class InviteRejectClickListener implements View.OnClickListener {
    final GroupMessageAdapter adapter;
    final GroupMessage message;

    InviteRejectClickListener(GroupMessageAdapter adapter, GroupMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onReject(message, -1);
    }
}
