/*
 * Routes NoteWidget actions back to the activity through the NoteSelectorClickListener that
 * created it. Each action closes the shared popup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteNavigator;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteWidget;

class NoteWidgetCallback implements NoteWidget.OnActionListener {
    final NoteSelectorClickListener listener;

    NoteWidgetCallback(NoteSelectorClickListener noteSelectorClickListener) {
        this.listener = noteSelectorClickListener;
    }

    @Override
    public void onNoteBookClick() {
        // Notebook and group choices open their picker first and close the popup afterwards.
        this.listener.activity.openNoteBookPicker();
        this.listener.activity.popupWindow.dismiss();
    }

    @Override
    public void onGroupClick() {
        this.listener.activity.openGroupSelector();
        this.listener.activity.popupWindow.dismiss();
    }

    @Override
    public void onHistoryClick(ForwardHistory forwardHistory) {
        // A history choice closes the popup, shows the loading view and forwards to the saved
        // target. ForwardResultCallback hides the loading view when the result arrives.
        this.listener.activity.popupWindow.dismiss();
        this.listener.activity.loadingView.setVisibility(View.VISIBLE);
        NoteNavigator.forwardToTarget(this.listener.activity, forwardHistory, new ForwardResultCallback(this), false);
    }
}
