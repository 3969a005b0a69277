package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * Opens a member's profile when a list row is tapped, only for entries of member type 0.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final ChatGroupDetailFragment fragment;

    MemberItemClickListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows added without data give null here, which the null check below
        // filters out.
        ContactPersonInfo item = (ContactPersonInfo) parent.getItemAtPosition(position);
        if (item != null && item.getMemberType() == 0) {
            fragment.openUserInfo(item.getUid());
        }
    }
}
