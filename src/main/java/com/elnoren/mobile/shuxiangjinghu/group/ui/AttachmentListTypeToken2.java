/*
 * Subclasses Gson's TypeToken so getType() returns the full generic type ArrayList<Attachment>,
 * which Gson needs to turn JSON into a list of attachments.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken2 extends TypeToken<ArrayList<Attachment>> {

    final TopicReplyEditorActivity activity;

    AttachmentListTypeToken2(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }
}
