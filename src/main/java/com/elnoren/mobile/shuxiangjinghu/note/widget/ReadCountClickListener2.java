/*
 * Opens ReadUserFragment through the given FragmentHost when the read count is tapped. Unlike the
 * praise listener, it reads the owner's current noteInfo at click time and passes its cid and read
 * count as noteId and readCount.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ReadUserFragment;

/**
 * 已读
 */
class ReadCountClickListener2 implements View.OnClickListener {
    final NoteBodyView owner;
    final FragmentHost activity;

    ReadCountClickListener2(NoteBodyView owner, FragmentHost activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ReadUserFragment.class);
        intent.putExtra("noteId", owner.noteInfo.getCid());
        intent.putExtra("readCount", owner.noteInfo.getReadPersonCount());
        activity.startFragment(intent);
    }
}
