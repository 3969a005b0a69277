package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Converter of the reply editor for NoteAttachmentHelper: an attachment stays as it is, alone in
 * its list.
 */
class AttachmentCallback implements NoteAttachmentHelper.ItemConverterCallback<Attachment> {
    final AbstractReplyActivity activity;

    AttachmentCallback(AbstractReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> convert(Attachment item) {
        List<Attachment> list = new ArrayList<Attachment>();
        list.add(item);
        return list;
    }

    @Override
    public Class<Attachment> getItemClass() {
        return Attachment.class;
    }
}
