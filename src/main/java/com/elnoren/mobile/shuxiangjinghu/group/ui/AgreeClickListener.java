/*
 * Relays a tap on the agree button of a pending join request to the adapter's listener as onAgree
 * with type 1, the isCheck value the adapter renders as agreed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;

class AgreeClickListener implements View.OnClickListener {
    final GroupMessageAdapter adapter;
    final GroupMessage message;

    AgreeClickListener(GroupMessageAdapter adapter, GroupMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAgree(message, 1);
    }
}
