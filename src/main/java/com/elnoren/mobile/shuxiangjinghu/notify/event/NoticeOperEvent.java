package com.elnoren.mobile.shuxiangjinghu.notify.event;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

/**
 * Posted on the EventBus when an operation is asked for on a notice: 1 delete, 2 mark read,
 * 3 revoke. The notice list carries it out.
 */
public class NoticeOperEvent {
    private final NoticeInfo notice;
    private final int type;

    public NoticeOperEvent(NoticeInfo notice, int type) {
        this.notice = notice;
        this.type = type;
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public int getType() {
        return type;
    }
}
