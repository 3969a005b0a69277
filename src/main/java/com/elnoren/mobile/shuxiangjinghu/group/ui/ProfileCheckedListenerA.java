package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

class ProfileCheckedListenerA implements CompoundButton.OnCheckedChangeListener {

    final GroupProfileEditorActivity activity;

    ProfileCheckedListenerA(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * The isChecked value is dropped, because onMemberVisibleSwitchChanged takes no arguments and
     * gets no new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onMemberVisibleSwitchChanged();
    }
}
