package com.elnoren.mobile.shuxiangjinghu.chat;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tip shown in the chat in place of a message, carried as JSON in the message attribute
 * "chatMessageTip". Type 1 is a red packet tip (id is the packet), 2 and 3 tell that a user
 * entered or left the course discussion; a tip without msg is built by createMsg.
 */
public class ChatMessageTip {

    private String id;
    private String msg;
    private int type;
    private String showUserId;
    private String showDefaultUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowUserId() {
        return showUserId;
    }

    public void setShowUserId(String showUserId) {
        this.showUserId = showUserId;
    }

    public String getShowDefaultUserName() {
        return showDefaultUserName;
    }

    public void setShowDefaultUserName(String showDefaultUserName) {
        this.showDefaultUserName = showDefaultUserName;
    }

    /**
     * The text of a tip that carries no msg: the user's name (the default name sent with the
     * command, else the user id) and what happened. Empty for other types.
     */
    public String createMsg(Context context) {
        String name = !TextUtils.isEmpty(showDefaultUserName) ? showDefaultUserName : showUserId;
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (type == 2) {
            return name + "进入了讨论区";
        } else if (type == 3) {
            return name + "离开了讨论区";
        }
        return "";
    }
}
