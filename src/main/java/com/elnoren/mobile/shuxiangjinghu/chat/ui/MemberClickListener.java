/*
 * Maps a tapped row to the member it shows and asks the activity to open that member's profile by
 * uid.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.widget.AdapterView;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/** A tap on a member row opens the member's profile. */
class MemberClickListener implements AdapterView.OnItemClickListener {

    final ConversationGroupDetailActivity activity;

    MemberClickListener(ConversationGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent, not through a list index; an item that is not a
        // ContactPersonInfo, null included, opens nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContactPersonInfo) {
            activity.openUserInfo(((ContactPersonInfo) item).getUid());
        }
    }
}
