/*
 * Long-click handler on the group list that opens the group edit page unless the owner is in
 * choice mode or add-member mode.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

class MemberLongClickListener implements AdapterView.OnItemLongClickListener {
    final PersonGroupFragment owner;

    MemberLongClickListener(PersonGroupFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        if (owner.choiceMode) {
            // The click is always consumed, even when nothing happens, so no normal item click
            // follows.
            return true;
        }
        if (!owner.addMemberMode) {
            owner.openGroupPage();
        }
        return true;
    }
}
