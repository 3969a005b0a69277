// Stand-in for the Easemob chat SDK (com.easemob.chat): the messages exchanged with one user or in
// one group, oldest first, with the count of unread received messages.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;
    private String extField;

    EMConversation(String userName) {
        this.userName = userName;
    }

    /** The other user's name, or the group id. */
    public String getUserName() {
        return userName;
    }

    /**
     * Adds the message in time order (after the messages of the same time). A message whose id is
     * already held is not added again. A received unread message raises the unread count.
     */
    public synchronized void addMessage(EMMessage message) {
        if (message == null || indexOf(message.getMsgId()) >= 0) {
            return;
        }
        int index = messages.size();
        while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
            index--;
        }
        messages.add(index, message);
        if (message.direct == EMMessage.Direct.RECEIVE && message.unread) {
            unreadMsgCount++;
        }
    }

    public synchronized EMMessage getMessage(String msgId) {
        int index = indexOf(msgId);
        return index >= 0 ? messages.get(index) : null;
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            EMMessage message = messages.remove(index);
            if (message.unread && message.direct == EMMessage.Direct.RECEIVE && unreadMsgCount > 0) {
                unreadMsgCount--;
            }
        }
    }

    /** All messages of the conversation, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Up to pageSize messages older than the message startMsgId, oldest first. Every message is
     * held in memory here, so this only reads them. An unknown start id gives the newest ones.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) {
            end = messages.size();
        }
        int start = Math.max(0, end - pageSize);
        return new ArrayList<EMMessage>(messages.subList(start, end));
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    /** Marks every received message as read. */
    public synchronized void resetUnreadMsgCount() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        unreadMsgCount = 0;
    }

    /** Removes every message. */
    public synchronized void clear() {
        messages.clear();
        unreadMsgCount = 0;
    }

    public synchronized String getExtField() {
        return extField;
    }

    public synchronized void setExtField(String extField) {
        this.extField = extField;
    }

    private int indexOf(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
