/*
 * Adapts single Attachment items for the note attachment helper. Each converted item comes back as
 * a fresh one-element list holding that same attachment, and the item class it reports is
 * Attachment.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

class AttachmentWrapper implements NoteAttachmentHelper.ItemConverterCallback<Attachment> {

    final NoteEditFragment owner;

    AttachmentWrapper(NoteEditFragment editor) {
        this.owner = editor;
    }

    @Override
    public List<Attachment> convert(Attachment attachment) {
        // A new list is built on every call, so no two conversions share one list.
        List<Attachment> attachmentList = new ArrayList<>();
        attachmentList.add(attachment);
        return attachmentList;
    }

    @Override
    public Class<Attachment> getItemClass() {
        return Attachment.class;
    }
}
