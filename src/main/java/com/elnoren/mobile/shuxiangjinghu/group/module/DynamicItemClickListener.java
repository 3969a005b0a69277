/*
 * Row click handler for the dynamic list. It reads the tapped DynamicDataInfo from the adapter,
 * then opens the note viewer for type 2 or the topic body screen for type 1. Both branches tag the
 * launch with a source code chosen from the item's isRecom flag. Rows of any other type, and
 * positions that return no item, are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShowNoteActivity;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {

    final GroupDynamicFragment fragment;

    DynamicItemClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicDataInfo dynamicDataInfo = (DynamicDataInfo) parent.getItemAtPosition(position);
        if (null != dynamicDataInfo) {
            if (dynamicDataInfo.getType() == 2) {
                //笔记
                NoteInfo noteInfo = dynamicDataInfo.getNote();
                // The note's extras are put straight on the intent, while the topic branch bundles
                // its values under "args".
                Intent intent = new Intent(fragment.activity, ShowNoteActivity.class);
                intent.putExtra("noteId", noteInfo.getCid());
                // An isRecom of 1 selects SOURCE_TYPE_22 and any other value selects
                // SOURCE_TYPE_23; the topic branch below makes the same choice.
                if (dynamicDataInfo.getIsRecom() == 1) {
                    intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
                } else {
                    intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
                }
                intent.putExtra("notebookCid", noteInfo.getNotebookCid());
                intent.putExtra("notebookName", noteInfo.getNotebookName());
                fragment.startActivity(intent);
            } else if (dynamicDataInfo.getType() == 1) {
                //话题
                Bundle args = new Bundle();
                args.putParcelable("topic", dynamicDataInfo.getTopic());
                args.putInt("topicId", dynamicDataInfo.getTopic().getId());
                // The circle id is turned into a String by concatenation, because groupId is
                // stored as a string argument; for example, id 37 becomes "37".
                args.putString("groupId", "" + dynamicDataInfo.getTopic().getCircleId());
                args.putString("groupName", dynamicDataInfo.getTopic().getCircleName());
                args.putInt("from", 5);
                if (dynamicDataInfo.getIsRecom() == 1) {
                    args.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_22);
                } else {
                    args.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_23);
                }
                Intent intent = new Intent(fragment.getActivity(), TopicBodyActivity.class);
                intent.putExtra("args", args);
                // This branch starts the activity from the host activity, while the note branch
                // uses fragment.startActivity.
                fragment.getActivity().startActivity(intent);
            }
        }
    }
}
