package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

class ProfileCheckedListenerB implements CompoundButton.OnCheckedChangeListener {

    final GroupProfileEditorActivity activity;

    ProfileCheckedListenerB(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * The isChecked value is dropped, because onDynamicSwitchChanged takes no arguments and gets no
     * new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onDynamicSwitchChanged();
    }
}
