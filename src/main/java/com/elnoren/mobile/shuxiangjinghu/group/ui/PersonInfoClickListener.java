/*
 * Opens the profile of the applicant on a type 0 join-request row when its avatar is tapped, by
 * passing getPersonId to the adapter's openLoginInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMessage;

class PersonInfoClickListener implements View.OnClickListener {
    final GroupMessageAdapter adapter;
    final GroupMessage message;

    PersonInfoClickListener(GroupMessageAdapter adapter, GroupMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        adapter.openLoginInfo(message.getPersonId());
    }
}
