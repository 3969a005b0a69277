/*
 * Routes each item action from a feed row to PersonDynamicFragment. Most callbacks pass their item
 * straight to one fragment method; the image tap is handled here by opening
 * NoteAlbumGalleryActivity, and both the row click and the content click end in the fragment's
 * onItemClick.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

class DynamicDataListenerAdapter extends ContentItemListener {
    final PersonDynamicFragment fragment;

    DynamicDataListenerAdapter(PersonDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoteImageClick(NoteImage image) {
        // The tapped image alone is shown in the note album, without the delete button.
        java.util.ArrayList<NoteImage> images = new java.util.ArrayList<NoteImage>();
        images.add(image);
        // The fragment's activity is the launch context, so this needs the fragment to be
        // attached, since getActivity() returns null otherwise.
        android.content.Intent intent = new android.content.Intent(fragment.getActivity(),
                com.elnoren.mobile.shuxiangjinghu.note.ui.NoteAlbumGalleryActivity.class);
        intent.putExtra("selectedBmp", images);
        intent.putExtra("showDelButton", false);
        fragment.startActivity(intent);
    }

    @Override
    public void onNotePraise(NoteInfo noteInfo) {
        this.fragment.praiseNote(noteInfo);
    }

    /**
     * The two strings are passed on unchanged and in the same order.
     */
    @Override
    public void onShareNoteList(String first, String second) {
        this.fragment.startShareNoteList(first, second);
    }

    /**
     * Praise of a feed item and praise of a note (onNotePraise) go to different fragment methods.
     */
    @Override
    public void onPraiseClick(DynamicDataInfo dataInfo) {
        this.fragment.togglePraise(dataInfo);
    }

    @Override
    public void onSourceClick(DynamicDataInfo dataInfo) {
        this.fragment.openSource(dataInfo);
    }

    @Override
    public void onFriendValidate(DynamicDataInfo dataInfo) {
        // The fixed true is passed on every validation request raised from this list.
        this.fragment.startFriendValidate(dataInfo, true);
    }

    @Override
    public void onFocusToggle(DynamicDataInfo dataInfo) {
        this.fragment.toggleFocus(dataInfo);
    }

    @Override
    public void onDelete(DynamicDataInfo dataInfo) {
        this.fragment.confirmDelete(dataInfo);
    }

    @Override
    public void onDetailClick(DynamicDataInfo dataInfo) {
        this.fragment.openDetail(dataInfo);
    }

    @Override
    public void onHideContact(DynamicDataInfo dataInfo) {
        this.fragment.confirmHideContact(dataInfo);
    }

    @Override
    public void onBlock(DynamicDataInfo dataInfo) {
        this.fragment.showBlockDialog(dataInfo);
    }

    @Override
    public void onMoreClick(DynamicDataInfo dataInfo, View anchor) {
        this.fragment.showPopupMenu(dataInfo, anchor);
    }

    @Override
    public void onItemClick(DynamicDataInfo dataInfo) {
        this.fragment.onItemClick(dataInfo);
    }

    /** The group avatar and the right-hand block open the item, as the row's last reply does. */
    @Override
    public void onContentClick(DynamicDataInfo dataInfo) {
        // Shares the fragment's onItemClick with the row tap, so a change to that method changes
        // both paths.
        this.fragment.onItemClick(dataInfo);
    }
}
