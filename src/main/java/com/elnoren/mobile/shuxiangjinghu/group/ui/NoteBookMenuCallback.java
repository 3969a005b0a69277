/*
 * Handles the notebook menu. Choosing a group does nothing; choosing a notebook saves the draft
 * when needed, then asks to save to that notebook.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.widget.NoteBookMenu;

class NoteBookMenuCallback implements NoteBookMenu.OnItemSelectedListener {
    final CreateTopicActivity activity;

    NoteBookMenuCallback(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onGroupSelected(Group group) {
    }

    @Override
    public void onNoteBookSelected(NoteBook noteBook) {
        // The draft is saved when draftHistory is set or isDraftEmpty is false. The save is
        // skipped only when both conditions fail.
        if (this.activity.draftHistory != null || !this.activity.isDraftEmpty()) {
            this.activity.saveDraft();
        }
        this.activity.confirmSaveToNoteBook(noteBook);
    }
}
