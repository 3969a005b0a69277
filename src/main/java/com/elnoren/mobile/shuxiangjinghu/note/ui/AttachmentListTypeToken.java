/*
 * Gson type token that captures the generic type ArrayList<Attachment> for deserialization, and
 * also keeps a reference to the owning reply activity.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.ArrayList;

class AttachmentListTypeToken extends
        com.google.gson.reflect.TypeToken<ArrayList<Attachment>> {

    AttachmentListTypeToken(AbstractReplyActivity attachmentListOwner) {

        owner = attachmentListOwner;
    }

    final AbstractReplyActivity owner;


}
