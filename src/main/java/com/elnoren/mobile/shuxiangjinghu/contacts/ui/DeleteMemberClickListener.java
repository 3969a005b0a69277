/*
 * Click handler for a chosen-member row's delete button that forwards its member to the adapter's
 * listener. It removes nothing itself, and the adapter's listener must be set before a tap.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ChooseMember;

class DeleteMemberClickListener implements View.OnClickListener {
    final ChooseMemberAdapter adapter;
    final ChooseMember member;

    DeleteMemberClickListener(ChooseMemberAdapter chatVoiceAdapter, ChooseMember chooseMember) {
        this.adapter = chatVoiceAdapter;
        this.member = chooseMember;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMemberClick(member);
    }
}
