/*
 * Opens the screen for a tapped row of the dynamic list. Topic dynamics (type 1) start
 * TopicBodyActivity with a Bundle under "args", and note dynamics (type 2) start ShowNoteActivity
 * with flat extras. Other types, or a null row, do nothing. Both paths tag the launch with a
 * source constant chosen from getIsRecom.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final DynamicListFragment fragment;

    DynamicItemClickListener(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast assumes the adapter holds DynamicDataInfo; a null item skips everything.
        DynamicDataInfo dynamicDataInfo = (DynamicDataInfo) adapterView.getItemAtPosition(position);
        if (dynamicDataInfo != null) {
            switch (dynamicDataInfo.getType()) {
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("topic", dynamicDataInfo.getTopic());
                    bundle.putInt("topicId", dynamicDataInfo.getTopic().getId());
                    // The circle id is turned into a string by concatenation, so 42 becomes "42".
                    bundle.putString("groupId", "" + dynamicDataInfo.getTopic().getCircleId());
                    bundle.putString("groupName", dynamicDataInfo.getTopic().getCircleName());
                    // Two origin markers are set: the fixed "from" value 5 and the EXTRA_FROM
                    // source type chosen below.
                    bundle.putInt("from", 5);
                    int topicFrom;
                    // isRecom 1 selects SOURCE_TYPE_22; any other value, such as 0, selects
                    // SOURCE_TYPE_23.
                    if (dynamicDataInfo.getIsRecom() == 1) {
                        topicFrom = ExtraKeys.SOURCE_TYPE_22;
                    } else {
                        topicFrom = ExtraKeys.SOURCE_TYPE_23;
                    }
                    bundle.putInt(ExtraKeys.EXTRA_FROM, topicFrom);
                    Intent intent = new Intent(this.fragment.activity, TopicBodyActivity.class);
                    intent.putExtra("args", bundle);
                    this.fragment.activity.startActivity(intent);
                    return;
                case 2:
                    NoteInfo note = dynamicDataInfo.getNote();
                    Intent noteIntent = new Intent(this.fragment.activity, ShowNoteActivity.class);
                    noteIntent.putExtra("noteId", note.getCid());
                    int noteFrom;
                    if (dynamicDataInfo.getIsRecom() == 1) {
                        noteFrom = ExtraKeys.SOURCE_TYPE_22;
                    } else {
                        noteFrom = ExtraKeys.SOURCE_TYPE_23;
                    }
                    noteIntent.putExtra(ExtraKeys.EXTRA_FROM, noteFrom);
                    noteIntent.putExtra("createrId", note.getCreaterId());
                    noteIntent.putExtra("notebookCid", note.getNotebookCid());
                    // An empty notebook name is replaced on the shared NoteInfo itself, so the
                    // item keeps the 根目录 label after this tap.
                    if (TextUtils.isEmpty(note.getNotebookName())) {
                        note.setNotebookName("根目录");
                    }
                    noteIntent.putExtra("notebookName", note.getNotebookName());
                    // Unlike the topic branch, this launch goes through the fragment rather than
                    // its activity.
                    this.fragment.startActivity(noteIntent);
                    return;
                default:
                    return;
            }
        }
    }
}
