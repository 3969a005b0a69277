/*
 * Opens the profile of the user captured when the slot was bound, by calling the adapter's
 * openUserInfo. Any exception thrown while opening is printed and swallowed, so the tap then does
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;

class PraiseUserClickListener implements View.OnClickListener {

    final PraiseUserAdapter adapter;
    final PraiseUser user;

    PraiseUserClickListener(PraiseUserAdapter adapter, PraiseUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.openUserInfo(user.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
