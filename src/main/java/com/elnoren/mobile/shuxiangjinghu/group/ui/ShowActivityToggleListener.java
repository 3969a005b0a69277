/*
 * On click, asks the switcher's outer object to toggle show-activity for the switcher's item,
 * which is read when the click happens rather than when the listener is built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ShowActivityToggleListener implements View.OnClickListener {

    final SearchMemberFragment.ShowActivitySwitcher editor;

    ShowActivityToggleListener(SearchMemberFragment.ShowActivitySwitcher editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.outer.toggleShowActivity(editor.item);
    }
}
