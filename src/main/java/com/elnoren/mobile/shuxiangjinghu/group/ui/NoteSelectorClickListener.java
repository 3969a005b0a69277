/*
 * Title click handler that drops the note-forward popup below the toolbar and switches the title
 * arrow to point up.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteWidget;

class NoteSelectorClickListener implements View.OnClickListener {
    final CreateTopicActivity activity;

    NoteSelectorClickListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_up, 0);
        // The NoteWidget, its popup and its callback are created once and kept on the activity;
        // later clicks reuse them.
        if (this.activity.noteWidget == null) {
            this.activity.noteWidget = new NoteWidget();
            this.activity.popupWindow = this.activity.noteWidget.createPopup(this.activity);
            this.activity.noteWidget.setListener(new NoteWidgetCallback(this));
        }
        // A new dismiss listener is attached on every show and replaces the previous one.
        this.activity.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        this.activity.popupWindow.showAsDropDown(this.activity.toolbar);
        PopupManager.getInstance().addPopup(this.activity.popupWindow);
    }
}
