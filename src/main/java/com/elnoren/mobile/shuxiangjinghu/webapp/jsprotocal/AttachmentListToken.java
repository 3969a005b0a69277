/*
 * Captures the generic type ArrayList of Attachment for Gson, since a subclass of TypeToken keeps
 * that type argument at runtime; it also holds an executor reference.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListToken extends TypeToken<ArrayList<Attachment>> {

    final AttachmentSelectedProtocolExecutor executor;

    AttachmentListToken(AttachmentSelectedProtocolExecutor executor) {
        super();
        this.executor = executor;
    }
}
