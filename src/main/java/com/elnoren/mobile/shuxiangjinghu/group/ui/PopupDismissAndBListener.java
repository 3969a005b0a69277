package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissAndBListener implements View.OnClickListener {

    final SearchMemberFragment fragment;
    final PopupWindow popup;

    PopupDismissAndBListener(SearchMemberFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    /**
     * The popup closes before onPickImageItem runs, so the handler starts with it gone.
     */
    @Override
    public void onClick(View v) { popup.dismiss(); fragment.onPickImageItem(); }
}
