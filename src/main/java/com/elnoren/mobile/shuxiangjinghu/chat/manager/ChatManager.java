/*
 * Builds the conversation list rows (ConversationInfo) from the chat SDK's conversations and the
 * local contacts, then sorts and searches them; it also derives group display names, avatar URLs
 * and description flags. getConversations filters the SDK conversations and turns each into a row
 * with toConversation, which uses getGroupName, getMemberPicList and getMessageDigest; it then
 * sorts the rows with sortConversations. Both searches start from that list.
 * updateGroupDescription merges keys into a group's JSON description on the server in a background
 * task and reports back through SetGroupDescriptionCallback on the main thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.NoDisturbSettings;
import com.elnoren.mobile.shuxiangjinghu.chat.util.ConversationFilter;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageFactory;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The chats as rows of the conversation list (person and group chats of the chat SDK, with
 * names and avatars from the contacts), their search, and group names, avatars and description
 * flags.
 */
public class ChatManager {

    /** Result of a change of a group's description on the server. */
    public interface SetGroupDescriptionCallback {
        /**
         * On success, success is true, errorMessage is null and description is the merged JSON
         * text that was sent. On failure, success is false, errorMessage holds a message and
         * description is null.
         */
        void onApiResult(boolean success, String errorMessage, String description);
    }

    /** Group avatars are made of at most this many member avatars. */
    private static final int MAX_AVATARS = 4;

    protected final Context context;

    public ChatManager(Context context) {
        this.context = context;
    }

    protected ContactManager contacts() {
        return ContactManager.getInstance(context);
    }

    /** The rows of all chats that have messages, pinned ones first, then newest first. */
    public List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        List<EMConversation> conversations;
        try {
            // Any exception from the SDK or the filter yields an empty list instead of
            // propagating.
            conversations = ConversationFilter.filter(EMChatManager.getInstance().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        for (EMConversation conversation : conversations) {
            ConversationInfo info = toConversation(conversation);
            if (info != null) {
                list.add(info);
            }
        }
        sortConversations(list);
        return list;
    }

    public static void sortConversations(List<ConversationInfo> list) {
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                // A top value of zero or more marks a pinned row. Pinned rows come before unpinned
                // ones and are ordered by ascending top, and every remaining tie is broken by the
                // newest last message first. For example, tops 2, -1 and 0 sort as 0, 2, -1.
                boolean pa = a.getTop() >= 0;
                boolean pb = b.getTop() >= 0;
                if (pa != pb) {
                    return pa ? -1 : 1;
                }
                if (pa && a.getTop() != b.getTop()) {
                    return a.getTop() < b.getTop() ? -1 : 1;
                }
                long ta = a.getLastMsgTime();
                long tb = b.getLastMsgTime();
                // Compares the times instead of subtracting them, because casting the difference
                // of two long times to int could overflow and flip the sign.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }

    /** The row of one chat of the SDK, or null when it has no name. */
    public ConversationInfo toConversation(EMConversation conversation) {
        String id = conversation.getUserName();
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.setId(id);
        EMGroup group = ChatManager2.getGroupWithMembers(id);
        EMMessage last = conversation.getLastMessage();
        // A chat counts as a group when the group is known locally or when its last message is a
        // group message. A group missing from the local group store therefore still shows as a
        // group, titled with its id.
        boolean isGroup = group != null
                || (last != null && last.getChatType() == EMMessage.ChatType.GroupChat);
        if (isGroup) {
            info.setType(ConversationInfo.TYPE_GROUP);
            info.setTitle(group != null ? getGroupName(group) : id);
            if (group != null) {
                // The missing-member set is thrown away here, so ids without a local contact are
                // simply dropped.
                info.setListPic(getMemberPicList(group, new java.util.HashSet<Object>()));
                info.setMyGroup(TextUtils.equals(group.getOwner(), ApiUrls.getUid(context)));
            }
            // The no-disturb lookup is keyed by whether the chat is a group, so the same id is
            // checked separately for group chats and person chats.
            info.setNoDisturbing(NoDisturbSettings.isNoDisturb(context, true, id));
        } else {
            info.setType(ConversationInfo.TYPE_PERSON);
            ContactPersonInfo contact = contacts().getContact(id);
            info.setTitle(contact != null ? contact.getShowName() : id);
            if (contact != null) {
                info.setPic(contact.getPic());
            }
            info.setNoDisturbing(NoDisturbSettings.isNoDisturb(context, false, id));
        }
        info.setUnReadCount(conversation.getUnreadMsgCount());
        if (last != null) {
            info.setLastMsgTime(last.getMsgTime());
            info.setContent(getMessageDigest(last, isGroup));
        }
        return info;
    }

    /** The row of a person chat with a contact, or null without a user id. */
    public ConversationInfo toConversation(ContactPersonInfo person) {
        if (person == null || TextUtils.isEmpty(person.getUid())) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        info.setId(person.getUid());
        info.setType(ConversationInfo.TYPE_PERSON);
        info.setTitle(person.getShowName());
        info.setPic(person.getPic());
        // The unread count and last message are filled in only when the SDK has a conversation
        // with this user. Otherwise the row keeps the values a new ConversationInfo starts with.
        EMConversation conversation = EMChatManager.getInstance().getConversation(person.getUid());
        if (conversation != null) {
            info.setUnReadCount(conversation.getUnreadMsgCount());
            EMMessage last = conversation.getLastMessage();
            if (last != null) {
                info.setLastMsgTime(last.getMsgTime());
                info.setContent(getMessageDigest(last, false));
            }
        }
        return info;
    }

    /** The one line shown for a message in the list; group messages begin with the sender. */
    public String getMessageDigest(EMMessage message, boolean withSender) {
        String digest;
        // Tip messages return their raw text, with no type tag and no sender prefix. They return
        // an empty string when their body is not text.
        if (MessageFactory.isTipMessage(message)) {
            TextMessageBody body = message.getBody() instanceof TextMessageBody ? (TextMessageBody) message.getBody() : null;
            return body != null ? body.getMessage() : "";
        }
        switch (message.getType()) {
            case IMAGE:
                digest = "[图片]";
                break;
            case VOICE:
                digest = "[语音]";
                break;
            case FILE:
                digest = "[文件]";
                break;
            case TXT:
                // A text message with a non-empty attachment attribute shows the attachment tag
                // instead of its text.
                if (!TextUtils.isEmpty(message.getStringAttribute("attachment", null))) {
                    digest = "[附件]";
                } else {
                    digest = ((TextMessageBody) message.getBody()).getMessage();
                }
                break;
            default:
                digest = "";
                break;
        }
        // The prefix is added only to received messages whose sender has a local contact with a
        // non-empty name, giving the show name, then a full-width colon, then for example "[图片]".
        // Sent messages stay bare.
        if (withSender && message.direct == EMMessage.Direct.RECEIVE && !TextUtils.isEmpty(message.getFrom())) {
            ContactPersonInfo contact = contacts().getContact(message.getFrom());
            String name = contact != null ? contact.getShowName() : null;
            if (!TextUtils.isEmpty(name)) {
                digest = name + "：" + digest;
            }
        }
        return digest;
    }

    /** Adds the chats whose name contains the keyword. */
    public void searchConversations(List<ConversationInfo> results, String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        for (ConversationInfo info : getConversations()) {
            // The match is case-sensitive and skips rows already in results, so calling this after
            // another search does not add a chat twice.
            if (info.getTitle() != null && info.getTitle().contains(keyword) && !results.contains(info)) {
                results.add(info);
            }
        }
    }

    /**
     * Adds one row per chat with text messages containing the keyword: the message itself when
     * there is one, else the number of matching records.
     */
    public void searchChatRecords(List<ConversationInfo> results, String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        for (ConversationInfo info : getConversations()) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(info.getId());
            if (conversation == null) continue;
            int count = 0;
            EMMessage match = null;
            for (EMMessage message : conversation.getAllMessages()) {
                // Only plain text messages are searched. Tip messages and attachment messages are
                // skipped, as are image, voice and file messages.
                if (message.getType() == EMMessage.Type.TXT && !MessageFactory.isTipMessage(message)
                        && TextUtils.isEmpty(message.getStringAttribute("attachment", null))) {
                    String text = ((TextMessageBody) message.getBody()).getMessage();
                    if (text != null && text.contains(keyword)) {
                        count++;
                        // match ends up as the last matching message in the order getAllMessages
                        // returns them, and its time becomes the row's time.
                        match = message;
                    }
                }
            }
            if (count > 0) {
                // A single hit shows that message's text; three hits, for example, show
                // "3条相关聊天记录". The row object comes from getConversations and is changed in place.
                info.setContent(count == 1 ? ((TextMessageBody) match.getBody()).getMessage() : count + "条相关聊天记录");
                info.setLastMsgTime(match.getMsgTime());
                results.add(info);
            }
        }
    }

    /** The group's name, or the names of its first members when it was never named. */
    public String getGroupName(EMGroup group) {
        if (group == null) return "";
        if (!ChatManager2.isBlankGroup(group)) {
            return group.getGroupName();
        }
        List<String> members = group.getMembers();
        StringBuilder sb = new StringBuilder();
        if (members != null) {
            int n = 0;
            for (String member : members) {
                ContactPersonInfo contact = contacts().getContact(member);
                String name = contact != null ? contact.getShowName() : null;
                if (TextUtils.isEmpty(name)) continue;
                if (sb.length() > 0) sb.append("、");
                sb.append(name);
                // Only members with a non-empty contact name count toward the limit of four. For
                // example, members a, b (no contact), c, d and e give the names of a, c, d and e
                // joined by "、". If no member has a name, the result is "群聊".
                if (++n >= MAX_AVATARS) break;
            }
        }
        return sb.length() > 0 ? sb.toString() : "群聊";
    }

    /**
     * Avatar URLs of the first members with a known contact, at most four; the ids of members
     * without a local contact are added to missing.
     */
    public List<String> getMemberAvatarUrls(EMGroup group, Set missing) {
        List<String> urls = new ArrayList<String>();
        if (group == null || group.getMembers() == null) return urls;
        for (String member : group.getMembers()) {
            ContactPersonInfo contact = contacts().getContact(member);
            // Members without a local contact are recorded only until four URLs are found, because
            // the loop stops there.
            if (contact == null) {
                if (missing != null) {
                    missing.add(member);
                }
                continue;
            }
            // Contacts with an empty avatar are skipped without being recorded as missing, and
            // they do not count toward the four.
            if (!TextUtils.isEmpty(contact.getPic())) {
                urls.add(contact.getPic());
                if (urls.size() >= MAX_AVATARS) break;
            }
        }
        return urls;
    }

    public List<String> getMemberPicList(EMGroup group, Set missing) {
        return getMemberAvatarUrls(group, missing);
    }

    /** The group as JSON for the invite code: id, name, owner and member count. */
    public String buildGroupJson(EMGroup group) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", group.getGroupId());
        json.put("name", getGroupName(group));
        json.put("owner", group.getOwner());
        // count is the group's affiliations count from the SDK, not the size of the loaded member
        // list.
        json.put("count", group.getAffiliationsCount());
        return json.toString();
    }

    /** Groups whose description carries "hide":1 are left out of group lists. */
    public static boolean shouldHideGroup(EMGroup group) {
        // A null group is treated as hidden, while an empty or non-JSON description leaves the
        // group visible.
        if (group == null) return true;
        String description = group.getDescription();
        if (TextUtils.isEmpty(description)) return false;
        try {
            return new JSONObject(description).optInt("hide") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Merges the keys into the group's description (a JSON object), stores it on the server and
     * then saves the refreshed group. The callback runs on the main thread.
     */
    public void updateGroupDescription(final String groupId, final JSONObject changes, final SetGroupDescriptionCallback callback) {
        // Uses the thread pool executor, so this task does not wait behind other AsyncTasks queued
        // on the serial executor.
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... params) {
                EMGroup group = ChatManager2.getGroupWithMembers(groupId);
                // Starts from the current description when it parses as a JSON object, and from an
                // empty object otherwise, so an unparseable description is replaced.
                JSONObject description = new JSONObject();
                try {
                    if (group != null && !TextUtils.isEmpty(group.getDescription())) {
                        description = new JSONObject(group.getDescription());
                    }
                } catch (JSONException e) {
                    description = new JSONObject();
                }
                try {
                    Iterator<String> keys = changes.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Keys in changes overwrite the same keys and keep all others. For
                        // example, {"a":1,"b":2} merged with {"b":3} gives {"a":1,"b":3}.
                        description.put(key, changes.get(key));
                    }
                } catch (JSONException e) {
                    return new String[]{null, "数据错误", null};
                }
                String text = description.toString();
                // When the group is not found locally, the request carries an empty name and a
                // maximum of 0 users.
                int maxUsers = group != null ? group.getMaxUsers() : 0;
                String name = group != null ? group.getGroupName() : "";
                // The request returns its body directly, so it is made here on the background
                // thread. An empty body is reported as a network failure.
                String response = HttpUtils.get(ApiUrls.getUpdateGroupUrl(groupId, name, text, maxUsers));
                if (TextUtils.isEmpty(response)) {
                    return new String[]{null, "网络连接失败", null};
                }
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("result") != 1) {
                        return new String[]{null, json.optString("errorMsg", "操作失败"), null};
                    }
                } catch (JSONException e) {
                    return new String[]{null, "操作失败", null};
                }
                try {
                    // A failed refresh of the group is only logged. The change still reports
                    // success, because the server has already accepted it.
                    ChatManager2.saveGroup(EMGroupManager.getInstance().getGroupFromServer(groupId));
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
                // The array holds the success flag, the error message and the description;
                // onPostExecute treats a non-null first element as success.
                return new String[]{"1", null, text};
            }

            @Override
            protected void onPostExecute(String[] result) {
                if (callback != null) {
                    callback.onApiResult(result[0] != null, result[1], result[2]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void updateGroupAttributes(String groupId, JSONObject changes, SetGroupDescriptionCallback callback) {
        updateGroupDescription(groupId, changes, callback);
    }
}
