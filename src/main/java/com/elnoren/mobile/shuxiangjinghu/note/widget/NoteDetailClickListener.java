/*
 * Opens the list of users who praised a note when the praise row is tapped. The note is captured
 * when setData builds this listener, and its cid and praise count travel as the noteId and
 * praiseCount extras. The intent goes to NotePraiseUserFragment through FragmentHost, and any
 * other context ignores the tap.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NotePraiseUserFragment;

/**
 * 跳转去NotePraiseUserFragment界面
 */
class NoteDetailClickListener implements View.OnClickListener {
    final NoteBodyView owner;
    final NoteInfo info;

    NoteDetailClickListener(NoteBodyView owner, NoteInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (owner.context instanceof FragmentHost) {
            FragmentHost activity = (FragmentHost) owner.context;
            Intent intent = new Intent(owner.context, NotePraiseUserFragment.class);
            intent.putExtra("noteId", info.getCid());
            intent.putExtra("praiseCount", info.getPraise_count());
            activity.startFragment(intent);
        }
    }
}
