/*
 * Handles the result of forwarding to a saved history target. It reaches the activity through the
 * NoteWidgetCallback and NoteSelectorClickListener chain. Either outcome hides the loading view
 * that onHistoryClick showed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteNavigator;

class ForwardResultCallback implements NoteNavigator.ForwardCallback {
    final NoteWidgetCallback callback;

    ForwardResultCallback(NoteWidgetCallback noteWidgetCallback) {
        this.callback = noteWidgetCallback;
    }

    @Override
    public void onNoteBookForwarded(NoteBook noteBook, boolean success) {
        this.callback.listener.activity.loadingView.setVisibility(View.GONE);
        // A notebook forward closes the editor only on success; on failure the user stays in the
        // editor.
        if (success) {
            this.callback.listener.activity.finish();
        }
    }

    @Override
    public void onGroupForwarded(Group group, boolean success) {
        // The success flag is not checked in this branch. The group is saved, made current,
        // recorded in forward history and shown in the title whatever the outcome.
        CreateTopicActivity createTopicActivity = this.callback.listener.activity;
        createTopicActivity.loadingView.setVisibility(View.GONE);
        createTopicActivity.saveGroupDynamic(group);
        // The field is assigned first, because forwardGroup is passed the field's new value.
        createTopicActivity.group = group;
        new ForwardHistoryHelper().forwardGroup(createTopicActivity, createTopicActivity.group);
        createTopicActivity.updateGroupTitle();
    }
}
