/*
 * Hands the tapped group to the picker's listener and closes the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.note.NoteGroup;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow window;
    final NoteGroupPicker picker;

    GroupItemClickListener(NoteGroupPicker picker, PopupWindow window) {
        this.picker = picker;
        this.window = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, a tap does nothing and the popup stays open.
        if (picker.listener != null) {
            NoteGroup group = picker.groups.get(position);
            picker.listener.onGroupSelected(group);
            window.dismiss();
        }
    }
}
