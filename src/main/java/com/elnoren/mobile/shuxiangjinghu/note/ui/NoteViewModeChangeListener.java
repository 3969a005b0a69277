/*
 * Switches between the two tabs of the note group screen when the radio selection changes, and
 * records which tab is shown.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.shuxiangjinghu.R;

class NoteViewModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final GroupListFragment2 fragment;

    NoteViewModeChangeListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The left button sets isMyTab and passes false to switchTab; the right button does the
        // reverse, and any other id is ignored.
        if (checkedId == R.id.rbtnLeft) {
            fragment.isMyTab = true;
            fragment.updateTabColors(fragment.leftTab, fragment.rightTab);
            fragment.switchTab(false);
        } else if (checkedId == R.id.rbtnRight) {
            fragment.isMyTab = false;
            fragment.updateTabColors(fragment.rightTab, fragment.leftTab);
            fragment.switchTab(true);
        }
    }
}
