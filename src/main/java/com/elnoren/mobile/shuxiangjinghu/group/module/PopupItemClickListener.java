/*
 * Row click handler for the NoteGroupPopup list; it reports the picked group and then closes the
 * window.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final NoteGroupPopup owner;

    final PopupWindow window;

    PopupItemClickListener(NoteGroupPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap is dropped and the popup stays open. The position indexes
        // noteGroups directly.
        if (null != owner.listener) {
            owner.listener.onGroupSelected(owner.noteGroups.get(position));
            window.dismiss();
        }
    }
}
