/*
 * Keeps the current user's conversation folders and the folder each conversation belongs to,
 * stored as one JSON string in shared preferences under the user's uid. getInstance creates the
 * single instance and loads that string. Each method that changes the folder list or the
 * conversation-to-folder map rewrites the whole string through save. createFolderConversation
 * reads the same map to split a conversation list into one root row, whose FolderCache holds a row
 * per folder. clear drops the instance, so the next getInstance reads the entry of whatever uid is
 * current then.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.fanzhou.task.TaskCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's conversation folders and which conversation sits in which folder, kept per user in
 * shared preferences. The conversation list shows one "文件夹" row (type 21) whose FolderCache
 * holds a row per folder, each with the conversations moved into it.
 */
public class ConversationFolderManager {

    /** A folder with its conversations; folder rows carry one as their tag object. */
    public static class FolderCache implements Parcelable {
        public ConversationFolder folder;
        /**
         * For a real folder this holds its conversations. For the root cache built in
         * createFolderConversation it holds the per-folder rows instead.
         */
        public List<ConversationInfo> conversionInfoList = new ArrayList<ConversationInfo>();

        public FolderCache(ConversationFolder folder) {
            this.folder = folder;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here (folder, then list) must match the read order in the Parcel
            // constructor, or unparcelling reads the wrong fields.
            dest.writeParcelable(folder, flags);
            dest.writeTypedList(conversionInfoList);
        }

        protected FolderCache(Parcel in) {
            folder = in.readParcelable(ConversationFolder.class.getClassLoader());
            conversionInfoList = in.createTypedArrayList(ConversationInfo.CREATOR);
        }

        /**
         * Android needs this static CREATOR to rebuild a FolderCache from a Parcel.
         */
        public static final Creator<FolderCache> CREATOR = new Creator<FolderCache>() {
            @Override
            public FolderCache createFromParcel(Parcel source) {
                return new FolderCache(source);
            }

            @Override
            public FolderCache[] newArray(int size) {
                return new FolderCache[size];
            }
        };
    }

    /**
     * Used as the id of both the synthetic root folder and the root row, so callers can tell that
     * row apart from real folders.
     */
    public static final String ROOT_FOLDER_ID = "CONVERSATION_FOLDER";
    private static final String PREFS_NAME = "conversation_folders";

    public static ConversationFolderManager instance;

    private final Context context;
    /**
     * Kept in insertion order; the folder rows built by createFolderConversation follow this
     * order.
     */
    private final List<ConversationFolder> folders = new ArrayList<ConversationFolder>();
    /** "type_id" of a conversation to the id of its folder. */
    private JSONObject members = new JSONObject();

    private ConversationFolderManager(Context context) {
        // The application context is kept because the singleton outlives any activity that passes
        // a context in.
        this.context = context.getApplicationContext();
    }

    public static synchronized ConversationFolderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationFolderManager(context);
            // Loading happens once, when the instance is first built; later calls return the
            // cached state until clear is called.
            instance.load();
        }
        return instance;
    }

    /** Forgets the loaded folders (e.g. on logout); the next getInstance loads them again. */
    public static synchronized void clear() {
        instance = null;
    }

    public synchronized void load() {
        // Both are reset before reading, so a missing or empty entry for this uid leaves nothing
        // from a previous load.
        folders.clear();
        members = new JSONObject();
        // The preference key is the uid, so each account has its own entry.
        String json = prefs().getString(ApiUrls.getUid(context), null);
        if (TextUtils.isEmpty(json)) return;
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("folders");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    ConversationFolder folder = new ConversationFolder();
                    // Missing fields become "" (id, name) or 0 (updateTime) rather than failing.
                    folder.setId(item.optString("id"));
                    folder.setName(item.optString("name"));
                    folder.setUpdateTime(item.optLong("updateTime"));
                    folders.add(folder);
                }
            }
            // The stored members object is adopted as is; from here on it is the live map that
            // save writes back.
            JSONObject map = root.optJSONObject("members");
            if (map != null) {
                members = map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private synchronized void save() {
        JSONObject root = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (ConversationFolder folder : folders) {
                JSONObject item = new JSONObject();
                item.put("id", folder.getId());
                item.put("name", folder.getName());
                item.put("updateTime", folder.getUpdateTime());
                array.put(item);
            }
            root.put("folders", array);
            // members is written as a nested object, so load can read it back with optJSONObject.
            root.put("members", members);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the whole entry for the current uid; apply writes it asynchronously.
        prefs().edit().putString(ApiUrls.getUid(context), root.toString()).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String key(ConversationInfo info) {
        // Example: type 3 with id "abc" gives "3_abc". The type is part of the key, so the same id
        // under two types maps separately.
        return info.getType() + "_" + info.getId();
    }

    public synchronized List<ConversationFolder> getFolders() {
        // Returns a copy of the list, so callers can't add or remove folders directly; the folder
        // objects themselves are shared.
        return new ArrayList<ConversationFolder>(folders);
    }

    public synchronized ConversationFolder addFolder(String name) {
        ConversationFolder folder = new ConversationFolder();
        // The id is the creation time in milliseconds, as a string.
        folder.setId(String.valueOf(System.currentTimeMillis()));
        folder.setName(name);
        folder.setUpdateTime(System.currentTimeMillis());
        folders.add(folder);
        save();
        return folder;
    }

    /**
     * Builds the folder row: one FolderCache per folder with the conversations of the list that
     * were moved into it (taken out of the list when removeMembers). Null when there is no
     * folder.
     */
    public synchronized ConversationInfo createFolderConversation(List<ConversationInfo> conversations, boolean removeMembers) {
        // With no folders there is no folder row at all, and the list is left untouched.
        if (folders.isEmpty()) return null;
        ConversationFolder rootFolder = new ConversationFolder();
        rootFolder.setId(ROOT_FOLDER_ID);
        rootFolder.setName("文件夹");
        FolderCache root = new FolderCache(rootFolder);
        int unread = 0;
        long lastTime = 0;
        // The whole conversation list is scanned once per folder. A conversation matches only the
        // folder id its members entry names.
        for (ConversationFolder folder : folders) {
            FolderCache cache = new FolderCache(folder);
            int folderUnread = 0;
            long folderTime = folder.getUpdateTime();
            Iterator<ConversationInfo> it = conversations.iterator();
            while (it.hasNext()) {
                ConversationInfo info = it.next();
                // The null fallback means a conversation with no entry never equals a folder id.
                if (folder.getId().equals(members.optString(key(info), null))) {
                    info.setFolderId(folder.getId());
                    cache.conversionInfoList.add(info);
                    // Negative unread counts count as 0.
                    folderUnread += Math.max(0, info.getUnReadCount());
                    // folderTime starts at the folder's own updateTime, so an empty folder still
                    // carries its creation time.
                    folderTime = Math.max(folderTime, info.getLastMsgTime());
                    if (removeMembers) {
                        // Removing through the iterator keeps the scan valid. With removeMembers
                        // the conversation then appears only inside its folder row, not in the
                        // main list.
                        it.remove();
                    }
                }
            }
            ConversationInfo row = new ConversationInfo();
            row.setId(folder.getId());
            row.setType(ConversationInfo.TYPE_FOLDER);
            row.setTitle(folder.getName());
            // The content shows the count, e.g. 3 conversations give "3个会话".
            row.setContent(cache.conversionInfoList.size() + "个会话");
            row.setUnReadCount(folderUnread);
            row.setLastMsgTime(folderTime);
            row.setTagObj(cache);
            root.conversionInfoList.add(row);
            unread += folderUnread;
            // Example: folders with unread 2 and 3 and times 100 and 250 give a root row with
            // unread 5 and time 250.
            lastTime = Math.max(lastTime, folderTime);
        }
        ConversationInfo rootRow = new ConversationInfo();
        rootRow.setId(ROOT_FOLDER_ID);
        rootRow.setType(ConversationInfo.TYPE_FOLDER);
        rootRow.setTitle(rootFolder.getName());
        rootRow.setContent(folders.size() + "个文件夹");
        rootRow.setUnReadCount(unread);
        rootRow.setLastMsgTime(lastTime);
        rootRow.setTagObj(root);
        return rootRow;
    }

    /** Puts the conversation into its folder (getFolderId()); without one nothing changes. */
    public synchronized void moveIntoFolder(ConversationInfo info) {
        // A conversation without a target folder id leaves the map unchanged and skips the save.
        if (info == null || TextUtils.isEmpty(info.getFolderId())) return;
        try {
            // put overwrites any earlier entry, so a conversation belongs to at most one folder.
            members.put(key(info), info.getFolderId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        save();
    }

    public synchronized void moveOutOfFolder(ConversationInfo info) {
        if (info == null) return;
        // Clears the stored entry and the object's own folder id, so both agree that it is
        // unfiled.
        members.remove(key(info));
        info.setFolderId(null);
        save();
    }

    /** Takes the conversation with that id (of any type) out of its folder. */
    public synchronized void removeConversation(String id, TaskCallback callback) {
        if (!TextUtils.isEmpty(id)) {
            // Matching keys are collected first and removed afterwards, so members isn't changed
            // while its key iterator is in use.
            List<String> keys = new ArrayList<String>();
            Iterator<String> it = members.keys();
            while (it.hasNext()) {
                String k = it.next();
                // The suffix test ignores the type part of the key, so an entry under any type
                // with this id matches.
                if (k.endsWith("_" + id)) {
                    keys.add(k);
                }
            }
            for (String k : keys) {
                members.remove(k);
            }
            save();
        }
        if (callback != null) {
            // The callback gets 1 whether or not anything was removed, including for an empty id.
            callback.onPostExecute(Integer.valueOf(1));
        }
    }

    /** Deletes the folder; its conversations go back to the list. The callback gets 1. */
    public synchronized void deleteFolder(String folderId, TaskCallback callback) {
        // Every folder with this id is removed, not just the first one.
        Iterator<ConversationFolder> it = folders.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(folderId)) {
                it.remove();
            }
        }
        List<String> keys = new ArrayList<String>();
        Iterator<String> mk = members.keys();
        while (mk.hasNext()) {
            String k = mk.next();
            // A null folderId matches no entry, so members stays unchanged in that case.
            if (folderId != null && folderId.equals(members.optString(k))) {
                keys.add(k);
            }
        }
        for (String k : keys) {
            members.remove(k);
        }
        // Saves even when nothing matched, which rewrites the same content.
        save();
        if (callback != null) {
            callback.onPostExecute(Integer.valueOf(1));
        }
    }
}
