/*
 * Chat service over the Easemob SDK. getInstance creates one shared manager and calls init, which
 * sets up storage helpers, the notifier and the connection and event listeners; init must run
 * before login or message handling. Login compares the app user id with the SDK's current user and
 * logs out first when they differ. It then logs in with the fetched IM account, or with
 * credentials built from the uid. Package-level handlers process incoming commands, @-mentions,
 * log files and group attachments, updating conversations, the chat database and group data and
 * posting EventBus notices. Static helpers read group flags from the description JSON and keep
 * group members backed up in ChatGroupStore.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.chat.ImAccountInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.PacketReceiveInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.dao.ChatGroupStore;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatGroupHelp;
import com.elnoren.mobile.shuxiangjinghu.chat.b.GroupAttachmentEvent;
import com.elnoren.mobile.shuxiangjinghu.chat.b.NoticeStub;
import com.elnoren.mobile.shuxiangjinghu.chat.util.ConversationFilter;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageFactory;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageNotifier;
import com.elnoren.mobile.shuxiangjinghu.chat.util.PacketMessageUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.util.StoragePaths;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager2 {
    private static ChatManager2 instance;
    /** 群组辅助类 */
    private static ChatGroupStore groupHelper;
    /** 线程池 */
    private static Executor executor = Executors.newFixedThreadPool(3);
    /**
     * Set before setup begins. Together with a non-null context, it makes every later init call
     * return at once.
     */
    private boolean initialized = false;
    Handler mainHandler;
    public MessageNotifier messageNotifier;
    private Context context;
    private ChatDbHelper chatDb;
    private CmdMessageManager cmdHandler;

    /**
     * Calls init on every call, so the first caller's context is kept and later context arguments
     * are ignored.
     */
    public static ChatManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new ChatManager2();
        }
        instance.init(context);
        return instance;
    }

    private ChatManager2() {
    }

    public void init(Context context) {
        if (initialized && this.context != null) return;

        Log.d("ChatManager", "init()");
        initialized = true;

        // groupHelper is static and stays null until the first init, so the static group helpers
        // skip the member backup before then.
        groupHelper = ChatGroupStore.getInstance(context.getApplicationContext());
        chatDb = new ChatDbHelper(context.getApplicationContext());
        cmdHandler = new CmdMessageManager(context.getApplicationContext());
        ContactManager contactManager = ContactManager.getInstance(context);

        this.context = context;
        // A no-argument Handler binds to the looper of the thread running the first init; login
        // results and the delayed reconnect are posted here.
        mainHandler = new Handler();
        messageNotifier = new MessageNotifier();
        messageNotifier.init(context);
        messageNotifier.setInfoProvider(new ChatNotificationProvider(this, contactManager, context));
        // Listeners are registered only inside the guarded init, so a repeated getInstance does
        // not add them twice.
        EMChatManager.getInstance().addConnectionListener(new ChatConnectionListener(this, context));
        EMChatManager.getInstance().registerEventListener(eventListener);

        EMChat.getInstance().setAppInited();
    }

    /**
     * First connection time in ms, 0 until onConnected stamps it. ChatConnectionListener writes -1
     * after scheduling a conflict reconnect.
     */
    long connectedTime = 0;
    /** 加载聊天帐号次数 */
    private int reconnectCount = 0;
    /** 聊天事件监听 */
    private EMEventListener eventListener = new ChatEventListener(this);

    public void login() {
        login(null);
    }

    public void login(EMCallBack callback) {
        login(callback, false);
    }

    /** Logs out and logs in again (the retry runs once the logout is done). */
    public void relogin() {
        // logout starts its own thread, so relogin returns before the logout finishes.
        logout(new LoginRetryCallback(this, null, true));
    }

    /**
     * 登录聊天服务器
     */
    public synchronized void login(EMCallBack callback, boolean force) {
        // Stays null when the SDK is not logged in or the check throws; an empty username lets the
        // login below proceed.
        String username = null;
        try {
            if (EMChat.getInstance().isLoggedIn()) {
                username = EMChatManager.getInstance().getCurrentUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 登录聊天服务器
        LoginManager lm = LoginManager.getInstance(context);
        String uid = lm.getUserInfo().getId();
        // With no app user, any leftover IM session is dropped; the callback is not called on this
        // path.
        if (TextUtils.isEmpty(uid)) {
            if (!TextUtils.isEmpty(username)) {
                logout();
            }
        } else {
            // Example: SDK user "a" and app uid "b" trigger a logout. LoginRetryCallback then
            // calls login again with the same callback and force value.
            if (!TextUtils.isEmpty(username) && !TextUtils.equals(username, uid)) {
                logout(new LoginRetryCallback(this, callback, force));
                return;
            }

            // Without network, or when the SDK is already connected, no login call is made and the
            // callback is never invoked.
            if (HttpUtils.isNetworkAvailable(context)) {
                final ImAccountInfo account = lm.getImAccount();
                // Uses the stored IM account when present; otherwise the credentials are built
                // from the uid and a fixed password.
                if (account != null) {
                    Log.d("ChatManager", "准备登录聊天服务器！");
                    if (!EMChatManager.getInstance().isConnected()) {
                        Log.d("ChatManager", "开始登录聊天服务器！");
                        EMChatManager.getInstance().login(account.getUsername(), account.getPassword(), new LoginCallback(this, callback));
                    }
                } else {
                    ImAccountInfo ai = new ImAccountInfo();
                    ai.setUsername(uid);
                    ai.setPassword("YOUR_DEFAULT_IM_PASSWORD");
                    Log.d("ChatManager", "准备登录聊天服务器！");
                    if (!EMChatManager.getInstance().isConnected()) {
                        Log.d("ChatManager", "开始登录聊天服务器！");
                        EMChatManager.getInstance().login(ai.getUsername(), ai.getPassword(), new LoginCallback(this, callback));
                    }
                }
            }
        }
    }

    /**
     * 注销聊天服务器
     */
    public void logout() {
        logout(null);
    }

    public void logout(final EMCallBack callback) {
        // LoginTask runs on a new thread, so this returns at once; callers that must act
        // afterwards need to pass a callback.
        new Thread(new LoginTask(this, callback)).start();
    }

    /**
     * 加载聊天帐号
     */
    public void loadImAccount() {
        // Example: the first call moves 0 to 1 and the second 1 to 2, and the third sees 2 > 1 and
        // returns. The count rises even when no user is logged in.
        if (reconnectCount > 1) return;
        reconnectCount++;

        LoginManager lm = LoginManager.getInstance(context);
        // 用户未登录
        if (TextUtils.isEmpty(lm.getUserInfo().getId())) return;

        String url = ApiUrls.getImAccountUrl(context);
        // The account JSON is fetched asynchronously as ImAccountInfo and handled by
        // ImAccountCallback with this LoginManager.
        new AsyncJsonTask<>(context, url, ImAccountInfo.class, new ImAccountCallback(this, lm)).execute();
    }

    // 判断是否是空群
    public static boolean isBlankGroup(EMGroup group) {
        if (group == null) {
            return true;
        }
        if ("".equals(group.getGroupName())) {
            return true;
        }
        // Example: group id "123" with name "user_123" counts as blank, as do a null group and an
        // empty name.
        if (group.getGroupName().endsWith("_" + group.getGroupId())) {
            return true;
        }
        return false;
    }

    private void addToConversation(EMMessage message) {
        // Single chats are keyed by sender and group chats by group id; if the SDK returns no
        // conversation, the message is not added.
        EMConversation conversation = EMChatManager.getInstance().getConversation(getConversationId(message));
        if (conversation == null) return;
        conversation.addMessage(message);
    }

    void processMessageAsync(final EMMessage message) {
        new ProcessMessageTask(this, message).executeOnExecutor(executor);
    }

    void processMessagesAsync(final List<EMMessage> messages) {
        new ProcessMessagesTask(this, messages).executeOnExecutor(executor);
    }

    void postGroupAttachment(EMMessage message) {
        // Only group messages with a non-empty attachment attribute post the event, which carries
        // the attachment and the group id (the message recipient).
        if (message.getChatType() != EMMessage.ChatType.GroupChat) return;

        String attachment = message.getStringAttribute("attachment", null);
        if (!TextUtils.isEmpty(attachment)) {
            GroupAttachmentEvent stub = new GroupAttachmentEvent(attachment, message.getTo());
            EventBus.getDefault().post(stub);
        }
    }

    void handleLogFile(final EMMessage message) {
        // Only FILE messages with isLog set to true are downloaded; all others return here.
        if (message.getType() != EMMessage.Type.FILE) return;
        if (!message.getBooleanAttribute("isLog", false)) return;

        downloadLogFile(message);
    }

    private void downloadLogFile(EMMessage message) {
        File logRoot = new File(StoragePaths.rootPath + File.separator + "log");
        File folder = new File(logRoot, message.getFrom());
        FileMessageBody messageBody = (FileMessageBody) message.getBody();
        File file = new File(folder, messageBody.getFileName());
        // Both folder and file must resolve inside logRoot, checked before any folder is created.
        // For example, a file name of "../../x" resolves outside, so the download is skipped.
        if (!isInsideFolder(logRoot, folder) || !isInsideFolder(logRoot, file)) {
            return;
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String filePath = file.getPath();

        // No params or callback are passed, so nothing here learns whether the download succeeded.
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), filePath, null, null);
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. Example: base /r/log and
     * target /r/log/../x become /r/x, which neither equals /r/log nor starts with /r/log/. The
     * added separator keeps /r/logs from matching. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 处理CMD消息
     */
    final void handleCmdMessage(EMMessage message) {
        CmdMessageBody cmdBody = (CmdMessageBody) message.getBody();
        // Dispatches on the command action; any action not listed below is ignored.
        String action = cmdBody.action;
        if ("silentTalk".equals(action)) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                try {
                    String groupId = message.getTo();
                    // Refetching the group from the server and saving it refreshes the local
                    // description, which isSilentGroup reads; errors are only printed.
                    EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
                    saveGroup(group);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        } else if ("REVOKE_FLAG".equals(action)) {
            try {
                String msgId = message.getStringAttribute("msgId");
                String conversationId = getConversationId(message);
                EMConversation conversation = EMChatManager.getInstance().getConversation(conversationId);
                // The revoked message is looked up by the msgId attribute in the conversation this
                // command belongs to.
                EMMessage oldMsg = conversation.getMessage(msgId);
                // 撤回自己的消息
                if (oldMsg != null && oldMsg.getFrom().equals(message.getFrom())) {
                    conversation.removeMessage(msgId);
                    // For groups, the @ record of the removed message is cleared too, so
                    // getAtMessageId no longer returns it; the NoticeStub follows in both chat
                    // types.
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        String groupId = message.getTo();
                        chatDb.removeAtMessage(groupId, msgId);
                    }
                    EventBus.getDefault().post(new NoticeStub());
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        } else if ("redPacketReceive".equals(action)) {
            try {
                String data = message.getStringAttribute("data");
                PacketReceiveInfo info = JsonHelper.getInstance().fromJson(data, PacketReceiveInfo.class);
                String uid = LoginManager.getInstance(context).getUid();
                // Only the packet's creator gets a reply message, built from the command and its
                // info and imported locally.
                if (uid.equals(info.getCreateId())) {
                    message = PacketMessageUtil.createPacketReplyMessage(message, info);
                    EMChatManager.getInstance().importMessage(message, true);
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        } else if ("CMD_CHAT_CREATE".equals(action)) {
            String groupId = message.getTo();
            initGroupConversation(groupId);
        } else if ("CMD_OPEN_CHAT".equals(action)) {
            // These four actions are passed unchanged to CmdMessageManager.
            cmdHandler.handleCmdMessage(message);
        } else if ("CMD_JOIN_CHAT_GROUP".equals(action)) {
            cmdHandler.handleCmdMessage(message);
        } else if ("CMD_GET_ERROR_LOG".equals(action)) {
            cmdHandler.handleCmdMessage(message);
        } else if ("CMD_GET_DB".equals(action)) {
            cmdHandler.handleCmdMessage(message);
        }
    }

    /**
     * Gives a new group a conversation. If the conversation already has messages, nothing happens.
     * Otherwise a server refresh starts on a new thread when no members are known. An empty
     * message from the current user to the group is imported at once, without waiting for that
     * refresh.
     */
    private void initGroupConversation(String groupId) {
        EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
        if (conversation != null && conversation.getAllMsgCount() > 0) return;

        EMGroup group = getGroupWithMembers(groupId);
        List<String> members = null;
        if (group != null) {
            members = group.getMembers();
        }

        if (members == null || members.isEmpty()) {
            new Thread(new GroupRefreshTask(this, groupId)).start();
        }

        EMMessage message = MessageFactory.createEmptyMessage();
        message.setFrom(EMChatManager.getInstance().getCurrentUser());
        message.setTo(groupId);
        EMChatManager.getInstance().importMessage(message, true);
    }

    /**
     * 处理@消息
     */
    final void handleAtMessage(EMMessage message) {
        String atToInfo;
        try {
            atToInfo = message.getStringAttribute("atToInfo");
        } catch (EaseMobException e) {
            // A missing atToInfo attribute ends handling, the same as an empty one: nothing is
            // recorded.
            return;
        }
        if (TextUtils.isEmpty(atToInfo)) return;

        String groupId = message.getTo();
        // A plain class literal would lose the element type to erasure; the TypeToken subclass
        // keeps ArrayList<AtToInfo> for Gson.
        Type type = new AtToInfoListType(this).getType();
        ArrayList<AtToInfo> data = (ArrayList<AtToInfo>)
                JsonHelper.getInstance().fromJson(atToInfo, type);
        if (data == null || data.isEmpty()) return;

        String myId = EMChatManager.getInstance().getCurrentUser();
        // Example: uids ["a","b"] with current user "b" store the message id once for the group;
        // the break avoids a second record if the user appears twice.
        for (AtToInfo info : data) {
            if (myId.equals(info.getUid())) {
                chatDb.addAtMessage(groupId, message.getMsgId());
                break;
            }
        }
    }

    public String getCachedValue(String key) {
        return chatDb.getValue(key);
    }

    public void removeCachedValue(String key) {
        chatDb.remove(key);
    }

    /** The first message of the group that @-ed the user and was not yet seen, or null. */
    public String getAtMessageId(String groupId) {
        List<String> ids = chatDb.getAtMessageIds(groupId);
        return ids.isEmpty() ? null : ids.get(0);
    }

    public void clearAtMessage(String groupId) {
        chatDb.clearAtMessages(groupId);
    }

    public EMGroup getGroup(String groupId) {
        return getGroupWithMembers(groupId);
    }

    /**
     * Example: a group message to "g1" gives "g1", and a single-chat message from "u2" gives "u2".
     */
    public static String getConversationId(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat ?
                message.getTo() : message.getFrom();
    }

    public static boolean isSilentGroup(EMGroup group) {
        if (group == null) return false;

        // The description is treated as a JSON settings object where silent must equal 1. A
        // missing key yields optInt 0, and non-JSON text throws and yields false.
        String situation = group.getDescription();
        if (TextUtils.isEmpty(situation)) return false;

        try {
            JSONObject json = new JSONObject(situation);
            int flag = json.optInt("silent");
            if (flag == 1) return true;
            else return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Whether the group is muted ("禁言"): the silent flag of its description. */
    public static boolean isMuted(EMGroup group) {
        return isSilentGroup(group);
    }

    public static boolean isShowQRCode(EMGroup group) {
        if (group == null) return false;

        String situation = group.getDescription();
        if (TextUtils.isEmpty(situation)) return false;

        try {
            JSONObject json = new JSONObject(situation);
            // Same rule as isSilentGroup, keyed on showQRCode.
            int flag = json.optInt("showQRCode");
            if (flag == 1) return true;
            else return false;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isVerifyRequired(EMGroup group) {
        if (group == null) return false;

        String situation = group.getDescription();
        if (TextUtils.isEmpty(situation)) return false;

        try {
            JSONObject json = new JSONObject(situation);
            // Same rule again, keyed on needVerify; any value other than 1 means no verification.
            int flag = json.optInt("needVerify");
            if (flag == 1) return true;
            else return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns the SDK's in-memory group and fills an empty member list from the ChatGroupStore
     * backup that saveGroup writes, modifying that group object. Before init, groupHelper is null
     * and nothing is filled.
     */
    public static EMGroup getGroupWithMembers(String groupId) {
        if (TextUtils.isEmpty(groupId)) return null;

        EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
        if (group == null) return null;

        List<String> members = group.getMembers();
        if ((members == null || members.isEmpty()) && groupHelper != null) {
            ChatGroupHelp chgp = groupHelper.getGroupHelp(groupId);
            if (chgp != null) {
                group.setMembers(chgp.getListMember());
                group.setAffiliationsCount(chgp.getMembersSize());
            }
        }

        return group;
    }

    public static void saveGroup(EMGroup group) {
        if (group == null) return;

        if (groupHelper != null) {// 保存群组成员
            // Members and count are backed up before the SDK's local copy is updated;
            // getGroupWithMembers and findGroupWithMember read this backup when the SDK copy has
            // no members.
            ChatGroupHelp chgp = new ChatGroupHelp();
            chgp.setId(group.getGroupId());
            chgp.setListMember(group.getMembers());
            chgp.setMembersSize(group.getAffiliationsCount());
            groupHelper.saveGroupHelp(chgp);
        }
        // 保存群组
        EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
    }

    public static EMGroup findGroupWithMember(String groupId, String memberId) {
        if(TextUtils.isEmpty(groupId)) return null;

        EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
        if(group == null) return null;

        List<String> members = group.getMembers();
        if((members == null || members.isEmpty()) && groupHelper!=null) {
            ChatGroupHelp chgp = groupHelper.getGroupHelp(groupId);
            if(chgp != null) {
                members = chgp.getListMember();
                group.setMembers(members);
                group.setAffiliationsCount(chgp.getMembersSize());
            }
        }

        // With no member list anywhere, the group is returned as if memberId belonged to it; with
        // a list, an absent memberId gives null.
        if(members == null || members.isEmpty()) return group;

        for (String name : members) {
            if (StringUtils.isEqual(name, memberId)) {
                return group;
            }
        }

        return null;
    }

    public static void deleteExpiredConversations() {
        List<EMConversation> conversations = null;
        try {
            // Any failure while listing or filtering conversations skips the whole cleanup.
            conversations = ConversationFilter.filter(EMChatManager.getInstance().getAllConversations());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (conversations == null) return;

        final long now = System.currentTimeMillis();
        // 会话过期时长（毫秒）
        final long expired = 889032704L;
        for (EMConversation ec : conversations) {
            EMMessage msg = ec.getLastMessage();
            if (msg != null) {
                long time = msg.getMsgTime();
                // Conversations with no last message or a time of 0 are kept; deletion is by the
                // conversation's user name.
                if (time > 0 && now - time > expired) {
                    EMChatManager.getInstance().deleteConversation(ec.getUserName());
                }
            }
        }
    }
}
