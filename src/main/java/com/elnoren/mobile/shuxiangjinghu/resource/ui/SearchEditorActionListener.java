package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final UnitHomepageFragment fragment;

    SearchEditorActionListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3, 6 and 5 are the IME search, done and next actions. Action 1 is ACTION_UP of Enter.
        if (actionId == 3 || actionId == 6 || actionId == 5 ||
                event != null && event.getAction() == 1 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            fragment.searchIsbn();
        }
        // Always consumes the event, so the IME's default action never runs.
        return true;
    }
}
