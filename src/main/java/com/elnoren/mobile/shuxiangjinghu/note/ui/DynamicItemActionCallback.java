/*
 * Adapts the item-level callbacks of ContentItemListener to DynamicListFragment, forwarding most
 * events unchanged to one fragment method, such as togglePraise or openDynamicDetail. Two handlers
 * do their own work: an image tap builds an intent for NoteAlbumGalleryActivity, and a notebook
 * tap chooses between two fragment methods based on the note's notebook id.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

class DynamicItemActionCallback extends ContentItemListener {
    final DynamicListFragment fragment;

    DynamicItemActionCallback(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareNoteListClick(String notebookCid, String notebookName) {
        this.fragment.openShareNoteList(notebookCid, notebookName);
    }

    @Override
    public void onPraiseClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.togglePraise(dynamicDataInfo);
    }

    @Override
    public void onSourceClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.openDynamicSource(dynamicDataInfo);
    }

    @Override
    public void onValidateFriendClick(DynamicDataInfo dynamicDataInfo) {
        // Always passes true as the second argument to openValidateFriend.
        this.fragment.openValidateFriend(dynamicDataInfo, true);
    }

    @Override
    public void onHideSourceClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.hideDynamicSource(dynamicDataInfo);
    }

    @Override
    public void onDetailClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.openDynamicDetail(dynamicDataInfo);
    }

    @Override
    public void onReplyClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.openDynamicReply(dynamicDataInfo);
    }

    @Override
    public void onHideClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.confirmHideDynamic(dynamicDataInfo);
    }

    @Override
    public void onUnfocusClick(DynamicDataInfo dynamicDataInfo) {
        this.fragment.confirmUnfocus(dynamicDataInfo);
    }

    @Override
    public void onImageClick(NoteImage noteImage) {
        // The tapped image alone is shown in the note album, without the delete button.
        ArrayList<NoteImage> images = new ArrayList<NoteImage>();
        images.add(noteImage);
        // The intent is started from the fragment, and its activity only serves as the context for
        // building it.
        Intent intent = new Intent(this.fragment.activity, NoteAlbumGalleryActivity.class);
        // The extra holds a one-element list, not the bare NoteImage.
        intent.putExtra("selectedBmp", images);
        intent.putExtra("showDelButton", false);
        this.fragment.startActivity(intent);
    }

    @Override
    public void onNoteClick(NoteInfo noteInfo) {
        this.fragment.loadNoteDetail(noteInfo);
    }

    @Override
    public void onMoreClick(DynamicDataInfo dynamicDataInfo, View view) {
        this.fragment.showDynamicPopup(dynamicDataInfo, view);
    }

    @Override
    public void onItemClick(DynamicDataInfo dynamicDataInfo) {
        // This is the callback's own item event, separate from the list view's
        // DynamicItemClickListener.
        this.fragment.onDynamicClick(dynamicDataInfo);
    }

    @Override
    public void onNotebookClick(DynamicDataInfo dynamicDataInfo) {
        // The note is read without a null check, and only its notebook id decides the branch
        // below.
        String notebookCid = dynamicDataInfo.getNote().getNotebookCid();
        // An id that StringUtils.isEmpty rejects opens openShareFriendGroup; otherwise, for
        // example id "nb7", openShareNoteList gets that id and the note's notebook name.
        if (StringUtils.isEmpty(notebookCid)) {
            this.fragment.openShareFriendGroup();
        } else {
            this.fragment.openShareNoteList(notebookCid, dynamicDataInfo.getNote().getNotebookName());
        }
    }
}
