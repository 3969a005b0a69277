/*
 * Captures the generic type ArrayList<Attachment> for Gson, so SendAffairProtocol can turn a JSON
 * array into attachments through getType().
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListType extends TypeToken<ArrayList<Attachment>> {
    final BaseJsClient owner;
    AttachmentListType(BaseJsClient sendAffairProtocol){
        super();
        this.owner=sendAffairProtocol;
    }
}
