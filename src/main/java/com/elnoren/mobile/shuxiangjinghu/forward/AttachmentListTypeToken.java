/*
 * Gson type token carrying the generic type ArrayList<Attachment>, so Gson can deserialize a JSON
 * array into Attachment objects.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListTypeToken extends TypeToken<ArrayList<Attachment>> {
    final ForwardEditorActivity editor;

    AttachmentListTypeToken(ForwardEditorActivity editor) {
        this.editor = editor;
    }
}
