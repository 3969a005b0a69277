/*
 * Forwards a checkbox change on a folder row to the adapter's callback, together with the folder
 * that row was bound to.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupFolderCheckListener implements CompoundButton.OnCheckedChangeListener {
    GroupSelectorAdapter adapter;
    Group folder;

    GroupFolderCheckListener(GroupSelectorAdapter adapter, Group folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback is read at each event, so setCallback must have run before any tap.
        adapter.callback.onCheckChanged(folder, isChecked);
    }
}
