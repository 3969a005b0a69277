/*
 * Copies the values of an SDK conversation Hashtable into a new ArrayList and sorts it by each
 * conversation's last message time, newest first. filter also drops null conversations, those with
 * an empty user name and those with no messages. A null table gives an empty list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.util;

import android.text.TextUtils;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Turns the chat SDK's conversation table into lists, newest last message first.
 */
public class ConversationFilter {

    /** The conversations that have a name and at least one message. */
    public static List<EMConversation> filter(Hashtable<String, EMConversation> conversations) {
        List<EMConversation> list = new ArrayList<EMConversation>();
        if (conversations == null) {
            return list;
        }
        for (EMConversation conversation : conversations.values()) {
            if (conversation != null && !TextUtils.isEmpty(conversation.getUserName())
                    && conversation.getAllMsgCount() > 0) {
                list.add(conversation);
            }
        }
        sortByLastMessage(list);
        return list;
    }

    /** All conversations, empty ones included. */
    public static List<EMConversation> toConversationList(Hashtable<String, EMConversation> conversations) {
        List<EMConversation> list = new ArrayList<EMConversation>();
        if (conversations == null) {
            return list;
        }
        list.addAll(conversations.values());
        sortByLastMessage(list);
        return list;
    }

    private static void sortByLastMessage(List<EMConversation> list) {
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = lastTime(a);
                long tb = lastTime(b);
                // Sorts in descending order: with ta 5 and tb 9 it returns 1, so b comes first.
                // Equal times return 0, and Collections.sort is stable, so ties keep the table's
                // iteration order.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }

    private static long lastTime(EMConversation conversation) {
        EMMessage message = conversation.getLastMessage();
        // A conversation with no last message counts as time 0, so it sorts after every
        // conversation with a positive time.
        return message != null ? message.getMsgTime() : 0;
    }
}
