/*
 * Relays member clicks from ChooseMemberAdapter to the owning ChooseMemberActivity, which handles
 * the chosen member in onMemberSelected.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ChooseMember;

class ChooseMemberCallback implements ChooseMemberAdapter.ChooseMemberListener {

    final ChooseMemberActivity owner;

    ChooseMemberCallback(ChooseMemberActivity activity) {
        owner = activity;
    }

    @Override
    public void onMemberClick(ChooseMember member) {
        owner.onMemberSelected(member);
    }
}
