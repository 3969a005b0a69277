/*
 * Subclassing Gson's TypeToken keeps the generic type ArrayList<Attachment> at run time, so Gson
 * can read a JSON array into attachment objects.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.ArrayList;

/**
 * 附件列表类型令牌
 */
class AttachmentListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<Attachment>> {
    
    final CreateTopicActivity activity;
    
    AttachmentListTypeToken(CreateTopicActivity activity) {
        this.activity = activity;
    }
}
