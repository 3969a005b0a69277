/*
 * Opens the detail screen for a tapped item in PersonDynamicFragment's feed: notes go to
 * ShowNoteActivity and topics go to TopicBodyActivity, each tagged with a source type chosen by
 * the item's recommended flag.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;

class DynamicItemClickListener implements DynamicAdapter.OnDynamicItemClickListener {
    final PersonDynamicFragment owner;

    DynamicItemClickListener(PersonDynamicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(DynamicDataInfo dynamic) {
        // A null item, or a type other than 1 or 2, does nothing.
        if (dynamic != null) {
            int type = dynamic.getType();
            // 2: note, 1: topic
            if (type == 2) {
                // For type 2 the note must be non-null; its cid, notebook cid and notebook name
                // become flat intent extras.
                NoteInfo note = dynamic.getNote();
                Intent intent = new Intent(owner.activity, ShowNoteActivity.class);
                intent.putExtra("noteId", note.getCid());
                // isRecom 1 maps to SOURCE_TYPE_22, and 0 or any other value maps to
                // SOURCE_TYPE_23; the topic branch makes the same choice.
                if (dynamic.getIsRecom() == 1) {
                    intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
                } else {
                    intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
                }
                intent.putExtra("notebookCid", note.getNotebookCid());
                intent.putExtra("notebookName", note.getNotebookName());
                // The note screen is started through the fragment, while the topic screen below is
                // started through owner.activity.
                owner.startActivity(intent);
            } else if (type == 1) {
                // Topic extras travel together in one Bundle stored under "args", not as flat
                // extras, so the receiving screen must unpack that bundle.
                Bundle args = new Bundle();
                args.putParcelable("topic", dynamic.getTopic());
                args.putInt("topicId", dynamic.getTopic().getId());
                // The circle id becomes a string by concatenation, so a circle id of 12 is passed
                // as "12".
                args.putString("groupId", dynamic.getTopic().getCircleId() + "");
                args.putString("groupName", dynamic.getTopic().getCircleName());
                args.putInt("from", 5);
                if (dynamic.getIsRecom() == 1) {
                    args.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
                } else {
                    args.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
                }
                Intent intent = new Intent(owner.activity, TopicBodyActivity.class);
                intent.putExtra("args", args);
                owner.activity.startActivity(intent);
            }
        }
    }
}
