package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The "more" menu of the attention list: its row opens the page that adds friends.
 */
class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ContactListFragment fragment;

    MoreMenuItemClickListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0 && fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
        }
    }
}
