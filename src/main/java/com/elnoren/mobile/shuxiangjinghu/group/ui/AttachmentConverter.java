/*
 * Lets NoteAttachmentHelper handle Attachment items for either editor screen. Which constructor
 * ran decides which of the two activity fields is set; the other stays null, and neither field is
 * read by the methods below.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件类型转换
 * Pass-through converter for NoteAttachmentHelper. Each Attachment becomes a new one-element list
 * holding that same object, not a copy.
 */
class AttachmentConverter implements NoteAttachmentHelper.ItemConverterCallback<Attachment> {
    /**
     * Null when built for the reply editor; otherwise it holds the create-topic activity.
     */
    final CreateTopicActivity activity;
    final TopicReplyEditorActivity editorActivity;

    AttachmentConverter(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
        this.editorActivity = null;
    }

    AttachmentConverter(TopicReplyEditorActivity activity) {
        this.activity = null;
        this.editorActivity = activity;
    }

    @Override
    public List<Attachment> convert(Attachment attachment) {
        // A fresh list is made on every call, so the caller may change it without touching other
        // results.
        List<Attachment> arrayList = new ArrayList<>();
        arrayList.add(attachment);
        return arrayList;
    }

    @Override
    public Class<Attachment> getItemClass() {
        // Names the element type that convert accepts and returns.
        return Attachment.class;
    }
}
