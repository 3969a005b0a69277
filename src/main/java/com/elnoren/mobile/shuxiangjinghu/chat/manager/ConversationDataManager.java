package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageSpecies;
import com.elnoren.mobile.shuxiangjinghu.chat.NoDisturbSettings;
import com.elnoren.mobile.shuxiangjinghu.mail.manager.MailManager;
import com.easemob.chat.EMChatManager;
import com.fanzhou.task.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list of the signed-in user: the chats of ChatManager and the rows of the
 * notices, the mailbox and the message species, with their pin order, which is kept per user in
 * shared preferences ({id: top}).
 */
public class ConversationDataManager extends ChatManager {

    private static final String PREFS_NAME = "conversation_top";
    private static Context appContext;

    public ConversationDataManager(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    /** Makes sure the chat SDK has the conversations loaded. */
    public void init() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                if (EMChatManager.getInstance().getAllConversations().isEmpty()) {
                    EMChatManager.getInstance().loadAllConversations();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** The rows with their stored pin order applied, pinned first. */
    @Override
    public List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = super.getConversations();
        list.addAll(messageRows());
        JSONObject tops = loadTops();
        for (ConversationInfo info : list) {
            info.setTop(tops.optInt(key(info), -1));
        }
        sortConversations(list);
        return list;
    }

    /** The rows that open the notices (type 3), the mailbox (15) and each message species loaded. */
    private List<ConversationInfo> messageRows() {
        List<ConversationInfo> rows = new ArrayList<ConversationInfo>();
        rows.add(row(3, "notice", context.getString(R.string.message_notice), 0));
        rows.add(row(15, "mail", "邮箱", MailManager.getInstance(context).getUnreadCount()));
        for (MessageSpecies species : MessageSpeciesManager.getSpecies()) {
            // A species with a list page of its own opens it (type 20), the others the message list (10).
            ConversationInfo info = row(TextUtils.isEmpty(species.getMessageListUrl()) ? 10
                    : ConversationInfo.TYPE_MESSAGE_SPECIES, species.getId(), species.getName(), species.getNoRead());
            info.setContent(species.getLastMessage());
            info.setPic(species.getLogo());
            info.setLastMsgTime(species.getUpdateTime());
            info.setAtMe(species.getAtMe() > 0);
            info.setTagObj2(species);
            rows.add(info);
        }
        return rows;
    }

    private static ConversationInfo row(int type, String id, String title, int unread) {
        ConversationInfo info = new ConversationInfo();
        info.setType(type);
        info.setId(id);
        info.setTitle(title);
        info.setUnReadCount(unread);
        return info;
    }

    /** Loads the rows in the background; the callback gets the list. */
    public void loadConversations(final TaskCallback callback) {
        new AsyncTask<Void, Void, List<ConversationInfo>>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) callback.onPreExecute();
            }

            @Override
            protected List<ConversationInfo> doInBackground(Void... params) {
                return getConversations();
            }

            @Override
            protected void onPostExecute(List<ConversationInfo> result) {
                if (callback != null) callback.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Stores the pin order of every row of the list (rows not pinned are dropped). */
    public void saveConversations(List<ConversationInfo> conversations) {
        JSONObject tops = new JSONObject();
        try {
            for (ConversationInfo info : conversations) {
                if (info.getTop() >= 0) {
                    tops.put(key(info), info.getTop());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveTops(tops);
    }

    /** Stores the pin order of one row. */
    public void updateConversation(ConversationInfo info) {
        JSONObject tops = loadTops();
        try {
            if (info.getTop() >= 0) {
                tops.put(key(info), info.getTop());
            } else {
                tops.remove(key(info));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveTops(tops);
    }

    /** Whether new messages of the chat are not notified. */
    public static boolean isNoDisturb(boolean group, String id) {
        return appContext != null && NoDisturbSettings.isNoDisturb(appContext, group, id);
    }

    private static String key(ConversationInfo info) {
        return info.getType() + "_" + info.getId();
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private JSONObject loadTops() {
        String json = prefs().getString(ApiUrls.getUid(context), null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    private void saveTops(JSONObject tops) {
        prefs().edit().putString(ApiUrls.getUid(context), tops.toString()).apply();
    }
}
