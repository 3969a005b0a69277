/*
 * Opens the profile of the person who answered, on a type 3 row whose avatar is tapped, by passing
 * getCheckPersonId to the adapter's openLoginInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;

class CheckPersonInfoClickListener implements View.OnClickListener {
    final GroupMessageAdapter adapter;
    final GroupMessage message;

    CheckPersonInfoClickListener(GroupMessageAdapter adapter, GroupMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.openLoginInfo(message.getCheckPersonId());
    }
}
