package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

/**
 * Forwards each action on a dynamic row to the matching fragment method, so all handling stays in
 * the fragment.
 */
class DynamicEventListener extends ContentItemListener {

    final GroupDynamicFragment fragment;

    DynamicEventListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(NoteImage image) {
        // Images open through the fragment's noteDao, not through a fragment method.
        fragment.noteDao.openImage(image);
    }

    @Override
    public void onNoteClick(NoteInfo note) {
        fragment.loadNoteDetail(note);
    }

    @Override
    public void onNotebookClick(String notebookCid, String notebookName) {
        fragment.openShareNoteList(notebookCid, notebookName);
    }

    @Override
    public void onSourceClick(DynamicDataInfo dynamicData) {
        fragment.openGroupOrNoteBook(dynamicData);
    }

    @Override
    public void onCloseClick(DynamicDataInfo dynamicData) {
        fragment.showCloseGroupDialog(dynamicData);
    }

    @Override
    public void onValidateFriendClick(DynamicDataInfo dynamicData) {
        fragment.openValidateFriend(dynamicData, true);
    }

    @Override
    public void onContentClick(DynamicDataInfo dynamicData) {
        fragment.openTopicOrNote(dynamicData);
    }

    @Override
    public void onReplyClick(DynamicDataInfo dynamicData) {
        fragment.openLastReply(dynamicData);
    }

    @Override
    public void onDeleteClick(DynamicDataInfo dynamicData) {
        // Deleting from the row calls deleteTopic. The dialog path calls deleteDynamic instead.
        fragment.deleteTopic(dynamicData);
    }

    @Override
    public void onPraiseClick(DynamicDataInfo dynamicData) {
        fragment.togglePraise(dynamicData);
    }
}
