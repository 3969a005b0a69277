/*
 * Gson type token that captures ArrayList<Attachment>, so the element type survives erasure when
 * an attachment list is read from or written to JSON.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListToken extends TypeToken<ArrayList<Attachment>> {
    final CreateTopicActivity activity;

    AttachmentListToken(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }
}
