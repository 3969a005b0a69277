/*
 * Holds string keys shared across chat code: flags for account removal and voice or video calls,
 * the message type key, and keys naming list items for new friends, groups, chat rooms and robots.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

public class ChatExtraKeys {

    public static final String ACCOUNT_REMOVED_KEY = "account_removed";
    public static final String IS_VIDEO_CALL_KEY = "is_video_call";
    public static final String IS_VOICE_CALL_KEY = "is_voice_call";
    public static final String MSG_TYPE_KEY = "msgtype";

    public static final String ITEM_NEW_FRIENDS_KEY = "item_new_friends";
    public static final String ITEM_GROUPS_KEY = "item_groups";
    public static final String ITEM_CHATROOM_KEY = "item_chatroom";
    public static final String ITEM_ROBOTS_KEY = "item_robots";
}
