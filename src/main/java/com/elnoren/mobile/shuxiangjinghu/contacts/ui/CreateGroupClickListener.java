/*
 * Handles a click by asking ContactManager2 to create a group for the activity; CreateGroupTask
 * receives the progress and the response.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;

class CreateGroupClickListener implements View.OnClickListener {
    final ValidateFriendActivity activity;

    CreateGroupClickListener(ValidateFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onClick(View v) {
        new ContactManager2(activity).createGroup(new CreateGroupTask(this));
    }
}
