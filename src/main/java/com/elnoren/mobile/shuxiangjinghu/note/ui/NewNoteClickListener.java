/*
 * A click on the attached view calls the fragment's openShareFriendGroup; the clicked view itself
 * is not inspected.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

class NewNoteClickListener implements View.OnClickListener {
    final DynamicListFragment fragment;

    NewNoteClickListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openShareFriendGroup();
    }
}
