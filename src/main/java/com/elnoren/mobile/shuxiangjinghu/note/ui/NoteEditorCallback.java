/*
 * Reacts to taps and changes on the note's content items by steering the edit fragment. A tap in
 * read mode switches to edit mode, and focus is then moved in the content view by item index.
 * Deleting an image asks for confirmation, and only in edit mode. Image changes, empty content and
 * deletions are passed on to the image list update, enterEditMode and the save button update.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteText;

/**
 * 笔记内容项监听器
 */
 class NoteEditorCallback extends ContentItemListener {
    final NoteEditFragment noteFragment;

    NoteEditorCallback(NoteEditFragment noteFragment) {
        this.noteFragment = noteFragment;
    }

    @Override
    public void onTextClick(NoteText text, int index) {
        if (!noteFragment.editMode) {
            noteFragment.setEditMode(true);
            // On entering edit mode, the tapped text item is focused at once with a true second
            // argument; the delayed path below passes false.
            noteFragment.contentView.requestFocusAt(index, true);
        } else {
            // When already editing, focus moves 100 ms later through DelayedImageScroll, which
            // skips the move if the attachment panel has opened by then.
            noteFragment.uiHandler.postDelayed(new DelayedImageScroll(this, index), 100);
        }
    }

    @Override
    public void onImageClick(NoteImage image, int index) {
        if (!noteFragment.editMode) {
            noteFragment.setEditMode(true);
        }
        // Focus goes to the item after the image: tapping the image at index 2 focuses index 3.
        noteFragment.contentView.requestFocusAt(index + 1, false);
    }

    @Override
    public void onImageDelete(int index) {
        // Outside edit mode a delete request is ignored and no dialog appears.
        if (noteFragment.editMode) {
            new ConfirmDialog(noteFragment.activity)
                    .setMessage("删除图片后将无法恢复！\n确认删除？")
                    .setNegativeButton("取消", new DeleteImageCancelListener(this))
                    .setPositiveButton("删除", new DeleteImageConfirmListener(this, index))
                    .show();
        }
    }

    @Override
    public void onImageLongClick(NoteImage image, int index) {
        if (noteFragment.editMode) {
            noteFragment.contentView.requestFocusAt(index + 1, false);
        }
    }

    @Override
    public void onImagesChanged() {
        noteFragment.contentView.getContentItems().updateNoteImgDb();
    }

    @Override
    public void onContentEmpty() {
        noteFragment.enterEditMode();
    }

    @Override
    public void onContentDeleted() {
        noteFragment.updateSaveButton();
    }
}
