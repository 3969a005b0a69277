/*
 * Routes a click on an at-me entry to the screen matching its at type: 1 opens the circle's group
 * chat, 2 opens the notebook's note list, 3 opens the notice list, and any other value does
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListResultActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeListActivity;

class AtMeTypeClickListener implements View.OnClickListener {
    final AtMeAdapter adapter;
    final AtMe atMe;

    AtMeTypeClickListener(AtMeAdapter adapter, AtMe atMe) {
        this.adapter = adapter;
        this.atMe = atMe;
    }

    @Override
    public void onClick(View v) {
        int type = atMe.getAtType();
        // Type 0 is handled like type 1, so an entry with no type set opens the circle chat.
        if (type == 0) {
            type = 1;
        }
        if (type == 1) {
            // The numeric circle id is turned into a string by concatenation, and null is passed
            // in the slot where TopicGroupClickListener passes a bbs id.
            GroupChatLauncher.launch(adapter.getContext(), "" + atMe.getCircle().getId(), null, atMe.getCircle().getName());
        } else if (type == 2) {
            // The notebook cid and name go in a Bundle nested under the "args" extra, not as
            // top-level extras on the intent.
            Bundle bundle = new Bundle();
            bundle.putString("noteBookCid", atMe.getNotebook().getCid());
            bundle.putString("noteBookName", atMe.getNotebook().getName());
            Intent intent = new Intent(adapter.context, NoteListResultActivity.class);
            intent.putExtra("args", bundle);
            adapter.context.startActivity(intent);
        } else if (type == 3) {
            Intent intent = new Intent(adapter.context, NoticeListActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
