/*
 * Opens the group search screen with the fragment's own arguments and waits for its result.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchGroupClickListener implements View.OnClickListener {
    final GroupChatListFragment owner;

    SearchGroupClickListener(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.hostActivity, MyChatGroupSearchActivity.class);
        // Passing the same arguments gives the search screen the same forward mode and payload; an
        // empty bundle stands in when there are none.
        Bundle bundle = owner.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        intent.putExtras(bundle);
        // Request code 1 matches CODE_REFRESH, so the result reaches the refresh-or-finish branch
        // of onActivityResult.
        owner.startActivityForResult(intent, 1);
    }
}
