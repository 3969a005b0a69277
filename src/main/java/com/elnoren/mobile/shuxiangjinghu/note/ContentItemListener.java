/*
 * Gives view and list code one callback type for every note event, so a subclass overrides only
 * the events it handles and the rest stay no-ops. Events come in four shapes: those keyed by a
 * DynamicDataInfo list item, those keyed by a notebook cid and name pair, those keyed by a
 * NoteInfo, NoteText or NoteImage, and editing events that carry only an index or nothing. The one
 * default with behaviour is onImageClick(image, index), which forwards to the single-argument
 * onImageClick.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

/**
 * Listener adapter for the note content views (ContentView, NoteBodyView, ShareNoteItemView) and
 * the dynamic list items that show notes: every event does nothing unless a subclass overrides it.
 */
public abstract class ContentItemListener {

    public void onBlock(DynamicDataInfo dataInfo) {
    }

    public void onCloseClick(DynamicDataInfo dynamicData) {
    }

    public void onContentClick(DynamicDataInfo dynamicData) {
    }

    public void onDelete(DynamicDataInfo dataInfo) {
    }

    public void onDeleteClick(DynamicDataInfo dynamicData) {
    }

    public void onDetailClick(DynamicDataInfo dataInfo) {
    }

    public void onFocusToggle(DynamicDataInfo dataInfo) {
    }

    public void onFriendValidate(DynamicDataInfo dataInfo) {
    }

    public void onHideClick(DynamicDataInfo dataInfo) {
    }

    public void onGroupClick(DynamicDataInfo dataInfo) {
    }

    public void onHideContact(DynamicDataInfo dataInfo) {
    }

    public void onHideSourceClick(DynamicDataInfo dataInfo) {
    }

    public void onItemClick(DynamicDataInfo dataInfo) {
    }

    /**
     * The only event that also passes a View; the base ignores both arguments.
     */
    public void onMoreClick(DynamicDataInfo dataInfo, View anchor) {
    }

    public void onNotebookClick(DynamicDataInfo dataInfo) {
    }

    public void onPraise(DynamicDataInfo dataInfo) {
    }

    public void onPraiseClick(DynamicDataInfo dataInfo) {
    }

    public void onReplyClick(DynamicDataInfo dataInfo) {
    }

    public void onRefresh(DynamicDataInfo dataInfo) {
    }

    public void onSourceClick(DynamicDataInfo dataInfo) {
    }

    public void onUnfocusClick(DynamicDataInfo dataInfo) {
    }

    public void onValidateFriendClick(DynamicDataInfo dataInfo) {
    }

    public void onShareNoteList(String notebookCid, String notebookName) {
    }

    public void onShareNoteListClick(String notebookCid, String notebookName) {
    }

    public void onNotebookClick(String notebookCid, String notebookName) {
    }

    public void onOpenNoteBook(String cid, String name) {
    }

    public void onNoteClick(NoteInfo note) {
    }

    public void onNotePraise(NoteInfo noteInfo) {
    }

    /**
     * Overloads onPraise(DynamicDataInfo); a call with a bare null literal cannot pick between the
     * two and does not compile, so callers pass a typed value.
     */
    public void onPraise(NoteInfo noteInfo) {
    }

    public void onImageClick(NoteImage image) {
    }

    public void onNoteImageClick(NoteImage image) {
    }

    public void onSaveImage(NoteImage image) {
    }

    public void onTextClick(NoteText text, int index) {
    }

    /** By default the same as onImageClick(image). */
    public void onImageClick(NoteImage image, int index) {
        // A subclass that overrides only onImageClick(image) thus receives indexed clicks too;
        // overriding this method instead drops that forwarding.
        onImageClick(image);
    }

    public void onImageLongClick(NoteImage image, int index) {
    }

    public void onImageDelete(int index) {
    }

    public void onImagesChanged() {
    }

    public void onContentEmpty() {
    }

    public void onContentDeleted() {
    }
}
