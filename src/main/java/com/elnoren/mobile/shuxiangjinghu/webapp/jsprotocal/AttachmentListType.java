package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AttachmentListType extends TypeToken<ArrayList<Attachment>> {
    final SendAffairProtocol owner;
    AttachmentListType(SendAffairProtocol sendAffairProtocol){
        super();
        this.owner=sendAffairProtocol;
    }
}
