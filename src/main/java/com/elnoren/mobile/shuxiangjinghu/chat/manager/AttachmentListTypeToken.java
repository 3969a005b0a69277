/*
 * Gson TypeToken whose superclass carries ArrayList<Attachment>, used by AttachmentListTask to
 * parse typed lists; it holds the task that created it.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken<ArrayList<Attachment>> {
    final AttachmentListTask owner;

    AttachmentListTypeToken(AttachmentListTask attachmentListTask) {
        this.owner = attachmentListTask;
    }
}
