package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class ContactItemClickListener implements View.OnClickListener {
    final MineSearchAdapter adapter;
    final boolean isAdd;
    final ContactPersonInfo info;

    ContactItemClickListener(MineSearchAdapter adapterRef, boolean isAdd, ContactPersonInfo infoRef) {
        this.adapter = adapterRef;
        this.isAdd = isAdd;
        this.info = infoRef;
    }

    @Override
    public void onClick(View view) {
        if (isAdd) {
            if (adapter.contactListener != null) {
                adapter.contactListener.onFriendAction(info, false);
            }
        } else if (adapter.contactListener != null) {
            adapter.contactListener.onFriendAction(info, true);
        }
    }
}
