/*
 * Keeps the group checkboxes to a single choice and records the chosen group id in the activity.
 * Checking a box unchecks the box chosen before, stores the group id in tabIndex and adds it as a
 * string to groupNames. Unchecking resets the chosen position and removes that id.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

class GroupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ValidateFriendActivity.GroupSelectAdapter adapter;
    final PersonGroup group;

    GroupCheckedChangeListener(ValidateFriendActivity.GroupSelectAdapter adapter, PersonGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            if (adapter.outer.selectedGroupPosition != -1) {
                CheckBox preCheckBox = (CheckBox) adapter.outer.findViewById(adapter.outer.selectedGroupPosition);
                if (preCheckBox != null) {
                    preCheckBox.setChecked(false);
                }
            }
            adapter.outer.tabIndex = group.getId();
            // This holds the checkbox's view id, not an adapter position, because it is looked up
            // with findViewById; -1 means nothing is chosen.
            adapter.outer.selectedGroupPosition = compoundButton.getId();
            adapter.outer.groupNames.add(adapter.outer.tabIndex + "");
        } else {
            adapter.outer.selectedGroupPosition = -1;
            adapter.outer.tabIndex = group.getId();
            adapter.outer.groupNames.remove(adapter.outer.tabIndex + "");
        }
    }
}
