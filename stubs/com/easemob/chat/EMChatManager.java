// Stand-in for the Easemob chat SDK (com.easemob.chat): the chat client of this process. The
// sign-in to the chat server is a stand-in (any user name signs in); sent messages are kept in their
// conversations, received ones go to the registered listeners.
package com.easemob.chat;

import android.net.Uri;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    static final int ERROR_NOT_LOGGED_IN = -1001;
    static final int ERROR_INVALID_USER = -1005;
    static final int ERROR_NO_RECEIVER = -1010;
    static final int ERROR_GROUP_NOT_FOUND = -1021;
    static final int ERROR_FILE_DOWNLOAD = -1998;

    private static final String INCOMING_CALL_ACTION = "com.easemob.chat.INCOMING_CALL";

    private static EMChatManager instance;

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    /** Events that came before the app called EMChat.setAppInited. */
    private final List<EMNotifierEvent> pendingEvents = new ArrayList<EMNotifierEvent>();
    /** Conversations of each user that signed in, by conversation id. */
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser =
            new HashMap<String, Hashtable<String, EMConversation>>();
    private final EMChatOptions chatOptions = new EMChatOptions();

    private volatile String currentUser;
    private volatile boolean connected;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    // ---- sign-in (stand-in) ----

    /**
     * Signs in on a worker thread. There is no chat server here: any non-empty user name signs in.
     * The connection listeners hear onConnected, then the callback onSuccess.
     */
    public void login(final String userName, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.trim().length() == 0) {
                    if (callback != null) {
                        callback.onError(ERROR_INVALID_USER, "invalid user name");
                    }
                    return;
                }
                synchronized (EMChatManager.this) {
                    currentUser = userName;
                    connected = true;
                }
                notifyConnected();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "EMChatManager-login").start();
    }

    /** Signs out; the user's conversations stay for the next sign-in, the local groups go. */
    public void logout() {
        synchronized (this) {
            currentUser = null;
            connected = false;
        }
        EMGroupManager.getInstance().clearLocalGroups();
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in user's name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Coming back to the chat screen re-opens a connection that was lost while signed in. */
    public void activityResumed() {
        boolean reconnect;
        synchronized (this) {
            reconnect = currentUser != null && !connected;
            if (reconnect) {
                connected = true;
            }
        }
        if (reconnect) {
            notifyConnected();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    private void notifyConnected() {
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    // ---- events ----

    public void registerEventListener(EMEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    private void notifyEvent(EMNotifierEvent.Event type, Object data) {
        EMNotifierEvent event = new EMNotifierEvent(type, data);
        synchronized (pendingEvents) {
            if (!EMChat.getInstance().isAppInited()) {
                pendingEvents.add(event);
                return;
            }
        }
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    /** Called by EMChat.setAppInited: hands on the events that waited for the app. */
    void deliverPendingEvents() {
        List<EMNotifierEvent> events;
        synchronized (pendingEvents) {
            events = new ArrayList<EMNotifierEvent>(pendingEvents);
            pendingEvents.clear();
        }
        for (EMNotifierEvent event : events) {
            for (EMEventListener listener : eventListeners) {
                listener.onEvent(event);
            }
        }
    }

    // ---- conversations ----

    private Hashtable<String, EMConversation> conversations() {
        String user = currentUser != null ? currentUser : "";
        Hashtable<String, EMConversation> map = conversationsByUser.get(user);
        if (map == null) {
            map = new Hashtable<String, EMConversation>();
            conversationsByUser.put(user, map);
        }
        return map;
    }

    /** The conversation with a user or of a group, made empty when there is none yet. */
    public synchronized EMConversation getConversation(String userName) {
        if (userName == null) {
            return null;
        }
        Hashtable<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName);
            map.put(userName, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversations by id (a copy). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    /**
     * Every conversation is held in memory for as long as the process lives. Loading after sign-in
     * takes in the conversations that got messages while nobody was signed in.
     */
    public synchronized void loadAllConversations() {
        if (currentUser == null) {
            return;
        }
        Hashtable<String, EMConversation> signedOut = conversationsByUser.remove("");
        if (signedOut == null) {
            return;
        }
        Hashtable<String, EMConversation> map = conversations();
        for (EMConversation conversation : signedOut.values()) {
            EMConversation existing = map.get(conversation.getUserName());
            if (existing == null) {
                map.put(conversation.getUserName(), conversation);
            } else {
                for (EMMessage message : conversation.getAllMessages()) {
                    existing.addMessage(message);
                }
            }
        }
    }

    /** Removes the conversation with its messages; false when there was none. */
    public synchronized boolean deleteConversation(String userName) {
        return userName != null && conversations().remove(userName) != null;
    }

    /** Removes the conversation's messages and keeps the conversation; false when there was none. */
    public synchronized boolean clearConversation(String userName) {
        EMConversation conversation = userName != null ? conversations().get(userName) : null;
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    // ---- messages ----

    /**
     * Puts a message made by the app (a tip, a welcome text) into its conversation as it is,
     * without sending it. Here every conversation is held in memory, so it is added either way.
     */
    public void importMessage(EMMessage message, boolean addToConversation) {
        if (message == null) {
            return;
        }
        EMConversation conversation = getConversation(message.getUserName());
        if (conversation != null) {
            conversation.addMessage(message);
        }
    }

    /**
     * Sends the message: it gets the signed-in user as sender, direction SEND and status SUCCESS, and
     * is kept in its conversation (command messages are not kept). A message to oneself is also
     * received. Fails when nobody is signed in or the message has no receiver.
     */
    public void sendMessage(EMMessage message) throws EaseMobException {
        String user = currentUser;
        if (user == null) {
            message.status = EMMessage.Status.FAIL;
            throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in to the chat server");
        }
        if (message.getTo() == null || message.getTo().length() == 0) {
            message.status = EMMessage.Status.FAIL;
            throw new EaseMobException(ERROR_NO_RECEIVER, "message has no receiver");
        }
        message.direct = EMMessage.Direct.SEND;
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        MessageBody body = message.getBody();
        if (body instanceof FileMessageBody) {
            // The uploaded copy is the local file itself.
            FileMessageBody fileBody = (FileMessageBody) body;
            if (fileBody.getRemoteUrl() == null && fileBody.getLocalUrl() != null) {
                fileBody.setRemoteUrl(Uri.fromFile(new File(fileBody.getLocalUrl())).toString());
            }
            if (body instanceof ImageMessageBody && ((ImageMessageBody) body).getThumbnailUrl() == null) {
                ((ImageMessageBody) body).setThumbnailUrl(fileBody.getRemoteUrl());
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getUserName()).addMessage(message);
        }
        if (message.getChatType() == EMMessage.ChatType.Chat && user.equals(message.getTo())) {
            receiveMessage(message.copyAsReceived());
        }
    }

    /** Sends the message as sendMessage(message) does and tells the callback how it went. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        try {
            sendMessage(message);
        } catch (EaseMobException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Takes in a message that reached the signed-in user: a command message goes to the event
     * listeners (EventNewCMDMessage), any other one is stored unread in its conversation and goes to
     * them as EventNewMessage. Messages from users on the black list are dropped.
     */
    public void receiveMessage(EMMessage message) {
        if (message == null || EMContactManager.getInstance().isInBlackList(message.getFrom())) {
            return;
        }
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        if (message.getType() == EMMessage.Type.CMD) {
            notifyEvent(EMNotifierEvent.Event.EventNewCMDMessage, message);
            return;
        }
        message.unread = true;
        getConversation(message.getUserName()).addMessage(message);
        notifyEvent(EMNotifierEvent.Event.EventNewMessage, message);
    }

    /** Tells the sender that the user has read the message: it is marked acked. */
    public synchronized void ackMessageRead(String userName, String msgId) throws EaseMobException {
        if (currentUser == null) {
            throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in to the chat server");
        }
        EMConversation conversation = userName != null ? conversations().get(userName) : null;
        EMMessage message = conversation != null ? conversation.getMessage(msgId) : null;
        if (message != null) {
            message.isAcked = true;
        }
    }

    /** Marks a received voice message as played. */
    public void setMessageListened(EMMessage message) {
        message.listened = true;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** Broadcast action of an incoming voice call (voice calls are not available here). */
    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }

    // ---- files ----

    /**
     * Fetches the file of a received file message on a worker thread into its local path; the
     * message's status and its body's download callback tell how it went.
     */
    public void asyncFetchMessage(final EMMessage message) {
        if (!(message.getBody() instanceof FileMessageBody)) {
            return;
        }
        final FileMessageBody body = (FileMessageBody) message.getBody();
        if (body.getLocalUrl() == null) {
            String name = body.getFileName() != null ? body.getFileName() : message.getMsgId();
            body.setLocalUrl(new File(System.getProperty("java.io.tmpdir"), message.getMsgId() + "_" + name).getPath());
        }
        message.status = EMMessage.Status.INPROGRESS;
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile(body.getRemoteUrl(), body.getLocalUrl(), null, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        message.status = EMMessage.Status.SUCCESS;
                        EMCallBack callback = body.getDownloadCallback();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        message.status = EMMessage.Status.FAIL;
                        EMCallBack callback = body.getDownloadCallback();
                        if (callback != null) {
                            callback.onError(code, error);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                        EMCallBack callback = body.getDownloadCallback();
                        if (callback != null) {
                            callback.onProgress(progress, status);
                        }
                    }
                });
            }
        }, "EMChatManager-fetch").start();
    }

    /**
     * Copies remoteUrl (http(s), file: or a path) to localPath on the calling thread. headers go with
     * an http request; callback (may be null) hears the progress in percent and the end.
     */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        if (remoteUrl == null || localPath == null) {
            if (callback != null) {
                callback.onError(ERROR_FILE_DOWNLOAD, "no file address");
            }
            return;
        }
        File target = new File(localPath);
        File temp = new File(localPath + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            long total;
            if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                total = connection.getContentLength();
                in = connection.getInputStream();
            } else {
                String path = remoteUrl.startsWith("file:") ? Uri.parse(remoteUrl).getPath() : remoteUrl;
                File source = new File(path);
                total = source.length();
                in = new FileInputStream(source);
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null && total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(percent, null);
                    }
                }
            }
            out.close();
            out = null;
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + localPath);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (IOException e) {
            temp.delete();
            if (callback != null) {
                callback.onError(ERROR_FILE_DOWNLOAD, e.getMessage());
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
