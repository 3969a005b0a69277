/*
 * Reload handler for ClazzMemberFragment. It swaps in an empty members list, so the next request's
 * offset (members.size()) is 0, then reloads.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import java.util.ArrayList;

class RefreshClickListener implements View.OnClickListener {
    final  ClazzMemberFragment fragment;

    RefreshClickListener(ClazzMemberFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.members = new ArrayList<>();
        fragment.reloadView.setVisibility(View.GONE);
        fragment.loadMembers();
    }
}
