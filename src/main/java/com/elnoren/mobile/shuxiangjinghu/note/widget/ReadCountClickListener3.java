/*
 * Opens the list of users who read a note when the read count is tapped. The intent names
 * ReadUserFragment as its class, carries the note id and the read count, and is handed to the
 * FragmentHost instead of startActivity. ShareNoteItemView attaches this listener only when its
 * context is a FragmentHost and the count is above zero.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ReadUserFragment;

class ReadCountClickListener3 implements View.OnClickListener {
    final ShareNoteItemView itemView;
    final NoteInfo info;
    final FragmentHost activity;

    ReadCountClickListener3(ShareNoteItemView itemView, NoteInfo info, FragmentHost activity) {
        this.itemView = itemView;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), ReadUserFragment.class);
        intent.putExtra("noteId", info.getCid());
        intent.putExtra("readCount", info.getReadPersonCount());
        activity.startFragment(intent);
    }
}
