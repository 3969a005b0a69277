package com.elnoren.mobile.shuxiangjinghu.chat;

import com.easemob.chat.EMMessage;

/**
 * One row of the chat record list: the message (null for a tip-only row), whether the time is
 * shown above it and in which pattern, and the tips shown with it.
 */
public class ChatItemInfo {

    public EMMessage message;
    public boolean showTime;
    /** SimpleDateFormat pattern of the time line, null for the default chat format. */
    public String timeFormat;
    public String tipMsg;
    public String tipMsg2;

    public ChatItemInfo() {
    }

    public ChatItemInfo(EMMessage message) {
        this.message = message;
    }
}
