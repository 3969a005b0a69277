package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.contacts.widget.GroupMenuPopup;

/**
 * The only row of the group menu creates a group: the name page opens, and the groups are
 * loaded again when it comes back with RESULT_OK.
 */
class CreateGroupMenuListener implements GroupMenuPopup.MenuListener {
    final MovePersonToPersonGroupActivity activity;

    CreateGroupMenuListener(MovePersonToPersonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position) {
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        activity.startActivityForResult(intent, MovePersonToPersonGroupActivity.REQUEST_CREATE_GROUP);
    }
}
