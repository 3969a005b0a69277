/*
 * Opens LoginInfoActivity for a note's creator, started from the row's context without a listener
 * check.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

/**
 * The avatar of a note row: opens the creator's page.
 */
class NoteAvatarClickListener implements View.OnClickListener {
    final ShareDynamicItemView itemView;
    final NoteInfo item;

    NoteAvatarClickListener(ShareDynamicItemView itemView, NoteInfo item) {
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), LoginInfoActivity.class);
        // The creator id is concatenated with "" and sent as the "uid" extra string.
        intent.putExtra("uid", "" + item.getCreaterId());
        itemView.getContext().startActivity(intent);
    }
}
