package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

class ProfileCheckedListenerC implements CompoundButton.OnCheckedChangeListener {

    final GroupProfileEditorActivity activity;

    ProfileCheckedListenerC(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * The isChecked value is dropped, because onCheckSwitchChanged takes no arguments and gets no
     * new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onCheckSwitchChanged();
    }
}
