package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.chat.ChatItemInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatRecordListView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * The rows of a chat screen: builds them from the conversation's messages (a time line above a
 * message more than five minutes after the previous one), loads earlier pages, sends messages
 * and plays voice messages one after another.
 */
public class ChatMessageManager {

    public static final int PAGE_SIZE = 20;
    private static final long TIME_GAP = 5 * 60 * 1000L;

    private final ChattingActivity activity;
    private final List<ChatItemInfo> items;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChatRecordListView listView;
    private EMConversation conversation;
    private boolean allLoaded;
    private boolean blocked;

    public ChatMessageManager(ChattingActivity activity, List<ChatItemInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    public void bindListView(ChatRecordListView listView) {
        this.listView = listView;
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
        rebuild();
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    /** A blocked chat (the peer blocked the user) sends nothing; messages end as failed. */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    private void rebuild() {
        items.clear();
        if (conversation == null) {
            return;
        }
        long lastTime = 0;
        for (EMMessage message : conversation.getAllMessages()) {
            ChatItemInfo item = new ChatItemInfo(message);
            item.showTime = lastTime == 0 || message.getMsgTime() - lastTime > TIME_GAP;
            lastTime = message.getMsgTime();
            items.add(item);
        }
    }

    public void refresh() {
        rebuild();
        activity.notifyDataChanged();
    }

    public void refreshToBottom() {
        refresh();
        if (listView != null && !items.isEmpty()) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    /**
     * Loads the page of messages before the first one shown; fewer than a page means the start
     * of the chat was reached. Returns how many were added.
     */
    public int loadMore() {
        if (allLoaded || conversation == null) {
            return 0;
        }
        List<EMMessage> all = conversation.getAllMessages();
        String firstId = all.isEmpty() ? null : all.get(0).getMsgId();
        List<EMMessage> more = conversation.loadMoreMsgFromDB(firstId, PAGE_SIZE);
        int count = more != null ? more.size() : 0;
        if (count < PAGE_SIZE) {
            allLoaded = true;
        }
        refresh();
        if (listView != null && count > 0) {
            listView.setSelection(count);
        }
        return count;
    }

    /** Scrolls to the message; a message not loaded yet leaves the list where it is. */
    public void scrollToMessage(String msgId) {
        if (msgId == null || listView == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            EMMessage message = items.get(i).message;
            if (message != null && msgId.equals(message.getMsgId())) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** Sends the message (already added to the conversation) and redraws as its state changes. */
    public void send(final EMMessage message) {
        if (blocked) {
            message.status = EMMessage.Status.FAIL;
            refreshToBottom();
            return;
        }
        message.status = EMMessage.Status.INPROGRESS;
        refreshToBottom();
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                postUpdate(message);
            }

            @Override
            public void onError(int code, String error) {
                postUpdate(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void postUpdate(final EMMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateMessage(message);
            }
        });
    }

    public void updateMessage(EMMessage message) {
        activity.notifyDataChanged();
    }

    /** Plays the next received voice message after the given one that was not heard yet. */
    public void playVoice(String afterMsgId) {
        boolean found = afterMsgId == null;
        for (ChatItemInfo item : items) {
            EMMessage message = item.message;
            if (message == null) {
                continue;
            }
            if (!found) {
                found = message.getMsgId().equals(afterMsgId);
                continue;
            }
            if (message.getType() == EMMessage.Type.VOICE && message.direct == EMMessage.Direct.RECEIVE
                    && !message.isListened()) {
                VoicePlayer.play(activity, message);
                return;
            }
        }
    }
}
