/*
 * Opens a member's profile when a list row is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class MemberItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupMemberFragment owner;

    MemberItemClickListener2(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for the search header, which yields no member item.
        ContactPersonInfo contact = (ContactPersonInfo) parent.getItemAtPosition(position);
        // Only member type 0 opens a profile, so the synthetic type-4 and type-3 rows and the
        // header do nothing.
        if (contact != null && contact.getMemberType() == 0) {
            owner.openProfile(contact.getUid());
        }
    }
}
