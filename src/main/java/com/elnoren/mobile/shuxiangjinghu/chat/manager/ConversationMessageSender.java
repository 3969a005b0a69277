/*
 * Collects target chats and, in the background, sends each one a message per attachment followed
 * by a message per body. The set methods replace the targets and the add methods append to them.
 * The targets are kept in two parallel lists, ids and group flags, which SendTask reads when it
 * runs rather than when it is started. Sending goes target by target and stops at the first muted
 * group or failed send, so earlier targets may already have received their messages.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends attachments and message bodies to one or more chats (people and groups) in the
 * background. The callback gets 1 when everything was sent, 6 when a target group is muted for
 * the user, 2 when a send failed.
 */
public class ConversationMessageSender {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;
    /**
     * ForwardCallbackBase compares the task result against these values.
     */
    public static final int RESULT_MUTED = 6;

    private final Context context;
    /** Targets: chat id and whether it is a group. */
    private final List<String> targetIds = new ArrayList<String>();
    /**
     * Index i here is the group flag of targetIds index i; addTarget and clearTargets change both
     * lists together to keep them aligned.
     */
    private final List<Boolean> targetGroups = new ArrayList<Boolean>();

    public ConversationMessageSender(Context context) {
        this.context = context;
    }

    public void setPerson(ContactPersonInfo person) {
        clearTargets();
        if (person != null) {
            addTarget(person.getUid(), false);
        }
    }

    public void setGroup(EMGroup group) {
        clearTargets();
        if (group != null) {
            addTarget(group.getGroupId(), true);
        }
    }

    public void setConversation(ConversationInfo conversation) {
        clearTargets();
        addConversation(conversation);
    }

    public void addConversations(List<ConversationInfo> conversations) {
        if (conversations == null) return;
        for (ConversationInfo conversation : conversations) {
            addConversation(conversation);
        }
    }

    public void addGroupConversation(String groupId) {
        addTarget(groupId, true);
    }

    private void addConversation(ConversationInfo conversation) {
        if (conversation == null) return;
        int type = conversation.getType();
        // Group and course conversations are sent as group chats; every other type is sent as a
        // one-to-one chat.
        if (type == ConversationInfo.TYPE_GROUP || type == ConversationInfo.TYPE_COURSE) {
            addTarget(conversation.getId(), true);
        } else {
            addTarget(conversation.getId(), false);
        }
    }

    private void addTarget(String id, boolean group) {
        // Empty ids and duplicate ids are ignored. The first flag added for an id is the one kept:
        // adding an id as a person and then as a group keeps it as a person.
        if (TextUtils.isEmpty(id) || targetIds.contains(id)) return;
        targetIds.add(id);
        targetGroups.add(group);
    }

    private void clearTargets() {
        targetIds.clear();
        targetGroups.clear();
    }

    public void sendAttachments(List<Attachment> attachments, TaskCallback callback) {
        sendAttachmentsAndMessages(attachments, null, callback);
    }

    public void sendMessages(List<ChatMessageBody> bodies, TaskCallback callback) {
        sendAttachmentsAndMessages(null, bodies, callback);
    }

    public void sendAttachmentsAndMessages(List<Attachment> attachments, List<ChatMessageBody> bodies,
                                           TaskCallback callback) {
        // Runs on the shared thread pool, so several sends can run at once. The targets are read
        // from this sender when the task runs.
        new SendTask(attachments, bodies, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The messages to send to one chat: the attachments first, then the bodies. */
    List<EMMessage> buildMessages(String to, boolean group, List<Attachment> attachments,
                                  List<ChatMessageBody> bodies) {
        List<EMMessage> messages = new ArrayList<EMMessage>();
        EMMessage.ChatType chatType = group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                if (attachment == null) continue;
                // Each attachment becomes a text message with fixed body text; the attachment
                // itself travels as JSON in the "attachment" attribute.
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(new TextMessageBody("您的设备不支持该类型，请升级客户端"));
                message.setAttribute("attachment", JsonHelper.getInstance().toJson(attachment));
                message.setChatType(chatType);
                message.setReceipt(to);
                messages.add(message);
            }
        }
        if (bodies != null) {
            for (ChatMessageBody body : bodies) {
                // Null bodies and bodies without a message body are skipped. A missing type falls
                // back to TXT.
                if (body == null || body.getMessageBody() == null) continue;
                EMMessage.Type type = body.getType() != null ? body.getType() : EMMessage.Type.TXT;
                EMMessage message = EMMessage.createSendMessage(type);
                message.addBody(body.getMessageBody());
                message.setChatType(chatType);
                message.setReceipt(to);
                messages.add(message);
            }
        }
        return messages;
    }

    final class SendTask extends AsyncTask<Void, Void, Integer> {
        final List<Attachment> attachments;
        final List<ChatMessageBody> bodies;
        final TaskCallback callback;

        SendTask(List<Attachment> attachments, List<ChatMessageBody> bodies, TaskCallback callback) {
            this.attachments = attachments;
            this.bodies = bodies;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onPreExecute();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // With no targets nothing is sent and the result is 2.
            if (targetIds.isEmpty()) {
                return RESULT_FAILED;
            }
            String uid = ApiUrls.getUid(context);
            for (int i = 0; i < targetIds.size(); i++) {
                String to = targetIds.get(i);
                boolean group = targetGroups.get(i);
                if (group) {
                    EMGroup emGroup = ChatManager2.getGroupWithMembers(to);
                    // In a muted group only the owner, whose id equals the current uid, may send.
                    // For anyone else the whole task stops with 6, and later targets are not
                    // tried.
                    if (ChatManager2.isMuted(emGroup) && (emGroup.getOwner() == null || !emGroup.getOwner().equals(uid))) {
                        return RESULT_MUTED;
                    }
                }
                for (EMMessage message : buildMessages(to, group, attachments, bodies)) {
                    try {
                        EMChatManager.getInstance().sendMessage(message);
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        // The first failed send aborts the rest and reports 2.
                        return RESULT_FAILED;
                    }
                }
            }
            return RESULT_SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (callback != null) {
                // This runs on the main thread, so the callback can update the UI.
                callback.onPostExecute(result);
            }
        }
    }
}
