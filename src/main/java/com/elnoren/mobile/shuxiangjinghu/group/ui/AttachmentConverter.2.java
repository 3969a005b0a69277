package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件类型转换
 */
class AttachmentConverter implements NoteAttachmentHelper.ItemConverterCallback<Attachment> {

    final TopicReplyEditorActivity activity;

    AttachmentConverter(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Each attachment becomes a one-element list holding the same object, with no copy or
     * transformation.
     */
    @Override
    public List<Attachment> convert(Attachment item) {
        List<Attachment> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    @Override
    public Class<Attachment> getItemClass() {
        // Tells the helper which item class this converter accepts.
        return Attachment.class;
    }
}
