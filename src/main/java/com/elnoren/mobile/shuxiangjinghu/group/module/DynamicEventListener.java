/*
 * Receives the per-item events raised by the content item views and routes each one to the
 * matching GroupDynamicFragment action, so the item view itself knows nothing about navigation.
 * Image taps are the only case handled here directly: they start the note album gallery activity.
 * Every other callback is a one-line delegation that passes the tapped dynamic, note or notebook
 * to the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.module;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class DynamicEventListener extends ContentItemListener {

    final GroupDynamicFragment fragment;

    DynamicEventListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageClick(NoteImage image) {
        // The tapped image alone is shown in the note album, without the delete button.
        java.util.ArrayList<NoteImage> images = new java.util.ArrayList<NoteImage>();
        images.add(image);
        android.content.Intent intent = new android.content.Intent(fragment.getActivity(),
                com.elnoren.mobile.shuxiangjinghu.note.ui.NoteAlbumGalleryActivity.class);
        // An ArrayList matches putExtra's Serializable overload, so the single image travels as a
        // serialized list rather than as a Parcelable array.
        intent.putExtra("selectedBmp", images);
        intent.putExtra("showDelButton", false);
        fragment.startActivity(intent);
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
        // The true flag goes unchanged to openValidateFriend; this is the only callback here that
        // adds an argument of its own.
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
        fragment.deleteTopic(dynamicData);
    }

    @Override
    public void onPraiseClick(DynamicDataInfo dynamicData) {
        fragment.togglePraise(dynamicData);
    }
}
