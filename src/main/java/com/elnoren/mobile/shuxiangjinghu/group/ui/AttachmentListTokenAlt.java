/*
 * A second Gson type token for ArrayList<Attachment>, built the same way so the full generic type
 * stays available at runtime.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTokenAlt extends TypeToken<ArrayList<Attachment>> {
    final CreateTopicActivity activity;

    AttachmentListTokenAlt(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }
}
