package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

/**
 * The attachment (type 8) that stands for a notice when it is quoted or forwarded.
 */
public class ForwardAttachments {

    public static Attachment fromNotice(NoticeInfo notice) {
        return ForwardHelper.toAttachment(notice);
    }
}
