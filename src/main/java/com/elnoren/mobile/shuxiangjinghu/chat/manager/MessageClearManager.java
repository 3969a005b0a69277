/*
 * Deletes local chat history older than thirty days, on the calling thread, and only while the
 * chat SDK is connected. It removes empty conversations and any conversation whose newest message
 * has expired. Otherwise trimConversation deletes just the expired older messages, paging older
 * history in from the database. cancel sets a flag that is checked before each conversation and
 * message and stops the run.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.chat.util.ConversationFilter;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MessageClearManager {

    private static MessageClearManager instance;

    private MessageClearManager() {

    }

    public static MessageClearManager getInstance() {
        if (instance == null) {
            instance = new MessageClearManager();
        }
        return instance;
    }

    private static Executor executor = Executors.newSingleThreadExecutor();
    private boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void release() {
    }

    public void clearExpiredMessages() {
        if (EMChatManager.getInstance().isConnected()) {
            // Each run clears the flag, so a cancel made before the run starts has no effect.
            cancelled = false;
            // 30 × 24 × 60 × 60 = 2,592,000 seconds; multiplying by 1000L gives 2,592,000,000 ms
            // as a long.
            long thirtyDays = 30 * 24 * 60 * 60 * 1000L;
            // One reference time is used for every comparison in this run.
            long begin = System.currentTimeMillis();
            List<EMConversation> conversations = null;
            try {
                conversations = ConversationFilter.toConversationList(EMChatManager.getInstance().getAllConversations());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conversations != null && !conversations.isEmpty()) {
                int deleteCount = 0;
                for (int i = 0; i < conversations.size(); i++) {
                    if (cancelled) {
                        return;
                    }
                    EMConversation conversation = conversations.get(i);
                    // Empty conversations are removed without adding to the count.
                    if (conversation.getAllMsgCount() == 0) {
                        EMChatManager.getInstance().deleteConversation(conversation.getUserName());
                        continue;
                    }
                    EMMessage lastMessage = conversation.getLastMessage();
                    if (lastMessage != null) {
                        long msgTime = lastMessage.getMsgTime();
                        if (begin - msgTime > thirtyDays) {
                            EMChatManager.getInstance().deleteConversation(conversation.getUserName());
                            deleteCount += conversation.getAllMsgCount();
                        } else {
                            deleteCount += trimConversation(conversation, begin, thirtyDays);
                        }
                    }
                }
                long end = System.currentTimeMillis();
                Log.d("MessageClearManager", "删除总信息数：" + deleteCount + ";共用时：" + (end - begin));
            }
        }
    }

    /**
     * Scans from newest to oldest, starting one below the end of the list so the newest loaded
     * message stays. Once a message is older than expires, it and every message examined after it
     * are deleted. Index 0 is kept during a pass because its id anchors loadMoreMsgFromDB, which
     * brings in up to 200 older messages. After that load, index 0 is deleted if deleting has
     * begun. A pass that examines no message ends the loop. Returns the number removed, or -1 if
     * cancelled.
     */
    private int trimConversation(EMConversation conversation, long timeNow, long expires) {
        int startOffset = 1;
        int deleteCount = 0;
        boolean toDelete = false;
        List<EMMessage> subList = conversation.getAllMessages();
        while (true) {
            int innerDeleteCount = 0;
            EMMessage message = null;
            for (int i = subList.size() - 1 - startOffset; i >= 0; i--) {
                if (cancelled) {
                    return -1;
                }
                message = subList.get(i);
                if (!toDelete && timeNow - message.getMsgTime() > expires) {
                    toDelete = true;
                }
                // Example: with five loaded messages where index 2 is the first expired one,
                // indices 2 and 1 go in the pass and index 0 goes after the next page loads, for a
                // count of 3.
                if (toDelete && i > 0) {
                    conversation.removeMessage(message.getMsgId());
                    innerDeleteCount++;
                }
            }
            if (message == null) {
                break;
            }
            // The next pass starts below the messages already examined.
            startOffset = subList.size();
            List<EMMessage> olderMessages = conversation.loadMoreMsgFromDB(message.getMsgId(), 200);
            if (toDelete) {
                conversation.removeMessage(message.getMsgId());
                innerDeleteCount++;
                // The anchor stood above the loaded page, so the next pass starts one lower.
                if (olderMessages != null && !olderMessages.isEmpty()) {
                    startOffset--;
                }
            }
            deleteCount += innerDeleteCount;
        }
        return deleteCount;
    }
}
