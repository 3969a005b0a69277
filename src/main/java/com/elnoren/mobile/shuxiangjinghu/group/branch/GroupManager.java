/*
 * Holds the user's group tree in the static currentGroup, plus one shared instance that loads it,
 * edits it and tells listeners about changes. Network work runs on a single-thread executor, so
 * the requests queued by the load, edit and tip methods run in the order they were submitted.
 * Results are posted through handler to the main looper before listeners are called. Reads and
 * replacements of the tree go through synchronized methods on the instance, and a load swaps in a
 * whole new root instead of editing the old one. Listener lists are copy-on-write, so a listener
 * may unregister itself during a callback. Praised topic ids live in a set that clear() empties
 * along with the tree.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.fanzhou.loader.Result;
import com.fanzhou.util.HttpUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's groups as a tree: the root folder holds the groups and the folders, a folder holds
 * its groups. Loads the tree from the server on a worker thread and tells the registered
 * listeners on the main thread; keeps the ids of the topics the user praised meanwhile.
 */
public class GroupManager {

    /** How a load was asked for: first load, pull to refresh, or a background sync. */
    public enum LoadMode {
        LOAD, REFRESH, SYNC
    }

    /**
     * Every method has an empty default, so implementers override only what they need. For each
     * listener, loadGroups(Context, LoadMode) calls onLoadStart, then onLoadSuccess with onLoad or
     * onLoadFailed, then onLoadEnd.
     */
    public interface GroupLoadListener {
        default void onLoadStart(LoadMode loadMode) {
        }

        default void onLoadEnd(LoadMode loadMode) {
        }

        default void onLoadSuccess(LoadMode loadMode, String key) {
        }

        default void onLoadFailed(LoadMode loadMode, String msg) {
        }

        /** A group operation (join, quit, move) finished well. */
        default void onLoadSuccess(String groupId, String msg) {
        }

        default void onLoadFailure(String groupId, String msg) {
        }

        default void onLoadFinished(String groupId) {
        }

        /** The tree was loaded; data is the root folder. */
        default void onLoad(GroupManager manager, Group data) {
        }
    }

    /**
     * loadGroups calls onLoadStart and then onLoadSuccess or onLoadError; onLoadCancel is not
     * called anywhere in this class.
     */
    public interface OnLoadListener {
        default void onLoadStart(LoadMode loadMode) {
        }

        default void onLoadCancel(LoadMode loadMode) {
        }

        default void onLoadSuccess(LoadMode loadMode, String msg) {
        }

        default void onLoadError(LoadMode loadMode, String err) {
        }
    }

    /**
     * Called by notifyGroupsChanged, before the change listeners.
     */
    public interface GroupDataListener {
        default void onGroupsChanged() {
        }
    }

    public interface GroupSyncListener {
        default void onCircleBlocked(String circleId) {
        }

        default void onDynamicsChanged() {
        }

        default void onTopicPraised(int topicId) {
        }

        default void onTopicPraiseCanceled(int topicId) {
        }
    }

    /**
     * Called by notifyGroupsChanged, after the data listeners.
     */
    public interface GroupChangeListener {
        void onChanged();
    }

    public interface GroupTipQueryListener {
        void onResult(boolean suppressed);
    }

    /**
     * onResult forwards to onSaved, so overriding either one receives the flag.
     */
    public interface GroupTipSaveListener {
        default void onResult(boolean saved) {
            onSaved(saved);
        }

        default void onSaved(boolean saved) {
        }
    }

    /** Copies the wanted values of the server's answer onto the local group. */
    public interface GroupUpdater {
        /**
         * group is the cached copy looked up by id and may be null if the tree was reloaded;
         * returning true triggers notifyGroupsChanged.
         */
        boolean update(Group group, Group newData);
    }

    public interface RenameListener {
        /**
         * oldGroup is the cached folder, possibly null; resultGroup is the object passed to
         * updateFolder; returning true triggers a change notification.
         */
        boolean update(Group oldGroup, Group resultGroup);
    }

    /** A server operation on one group; its outcome reaches the load listeners. */
    public static class GroupOperationTask implements Runnable {
        public final GroupManager manager;
        public final String groupId;
        final String url;

        public GroupOperationTask(GroupManager manager, String groupId, String url) {
            this.manager = manager;
            this.groupId = groupId;
            this.url = url;
        }

        @Override
        public void run() {
            Result result = new Result();
            try {
                // A missing "result" key gives status 0; the message prefers "msg", then
                // "errorMsg", then an empty string.
                JSONObject json = new JSONObject(HttpUtils.get(url));
                result.setStatus(json.optInt("result", 0));
                result.setMessage(json.optString("msg", json.optString("errorMsg", "")));
            } catch (Exception e) {
                result.setStatus(0);
                result.setMessage("网络异常，请稍后重试");
            }
            // The outcome is handed to the main thread through the manager's handler.
            manager.handler.post(new GroupOperationNotifyTask(this, 65153, result));
        }
    }

    /** The root folder of the tree that is shown. */
    public static Group currentGroup = newRoot();

    private static GroupManager instance;

    /**
     * Main-looper handler used for every callback that starts on the executor.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<GroupChangeListener> changeListeners = new CopyOnWriteArrayList<GroupChangeListener>();
    final List<GroupLoadListener> loadListeners = new CopyOnWriteArrayList<GroupLoadListener>();
    private final List<OnLoadListener> onLoadListeners = new CopyOnWriteArrayList<OnLoadListener>();
    private final List<GroupDataListener> dataListeners = new CopyOnWriteArrayList<GroupDataListener>();
    private final List<GroupSyncListener> syncListeners = new CopyOnWriteArrayList<GroupSyncListener>();
    /**
     * One worker thread, so tasks run strictly in submission order; in removeGroup the server
     * request finishes before GroupDeleteTask starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<Integer> praisedTopics = new HashSet<Integer>();
    private final Context context;
    /**
     * Set when a load is queued and cleared on the main thread when it ends; volatile so isLoading
     * sees the latest value from any thread.
     */
    private volatile boolean loading;

    private GroupManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the application
     * context is kept so the singleton does not hold on to the caller's activity.
     */
    public static synchronized GroupManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The list starts non-null so callers can add children without a check.
     */
    private static Group newRoot() {
        Group root = new Group();
        root.setId("0");
        root.setIsFolder(1);
        root.setName("小组");
        root.setList(new ArrayList<Group>());
        return root;
    }

    public Group getRootGroup() {
        return currentGroup;
    }

    // ---- listeners ----

    public void addLoadListener(GroupLoadListener l) {
        // Null and duplicates are ignored; each add method below does the same for its own list.
        if (l != null && !loadListeners.contains(l)) {
            loadListeners.add(l);
        }
    }

    public void removeLoadListener(GroupLoadListener l) {
        loadListeners.remove(l);
    }

    public void removeListener(GroupLoadListener l) {
        removeLoadListener(l);
    }

    public void addLoadListener(OnLoadListener l) {
        if (l != null && !onLoadListeners.contains(l)) {
            onLoadListeners.add(l);
        }
    }

    public void removeLoadListener(OnLoadListener l) {
        onLoadListeners.remove(l);
    }

    public void addDataListener(GroupDataListener l) {
        if (l != null && !dataListeners.contains(l)) {
            dataListeners.add(l);
        }
    }

    public void removeDataListener(GroupDataListener l) {
        dataListeners.remove(l);
    }

    public void addSyncListener(GroupSyncListener l) {
        if (l != null && !syncListeners.contains(l)) {
            syncListeners.add(l);
        }
    }

    public void removeSyncListener(GroupSyncListener l) {
        syncListeners.remove(l);
    }

    public void addChangeListener(GroupChangeListener l) {
        if (l != null && !changeListeners.contains(l)) {
            changeListeners.add(l);
        }
    }

    public void removeChangeListener(GroupChangeListener l) {
        changeListeners.remove(l);
    }

    // ---- the tree ----

    /** All groups of the tree (folders left out), in tree order. */
    public synchronized List<Group> getGroups() {
        List<Group> out = new ArrayList<Group>();
        collect(currentGroup, out);
        return out;
    }

    public List<Group> getAllGroups() {
        return getGroups();
    }

    public List<Group> getGroupList() {
        return getGroups();
    }

    /**
     * Depth-first, with each folder's groups emitted where the folder sits: root [A, F[B, C], D]
     * gives A, B, C, D. A null folder or list adds nothing.
     */
    private static void collect(Group folder, List<Group> out) {
        if (folder == null || folder.getList() == null) {
            return;
        }
        for (Group g : folder.getList()) {
            if (g.getIsFolder() == 1) {
                collect(g, out);
            } else {
                out.add(g);
            }
        }
    }

    /** The group or folder with this id, or null. */
    public synchronized Group findGroup(String id) {
        if (id == null) {
            return null;
        }
        // The root is checked on its own because find only searches children.
        if (id.equals(currentGroup.getId())) {
            return currentGroup;
        }
        return find(currentGroup, id);
    }

    private static Group find(Group folder, String id) {
        if (folder.getList() == null) {
            return null;
        }
        for (Group g : folder.getList()) {
            // A match on either the id or the bbsid counts, and the first match in depth-first
            // order wins.
            if (id.equals(g.getId()) || id.equals(g.getBbsid())) {
                return g;
            }
            if (g.getIsFolder() == 1) {
                Group found = find(g, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public int countGroupsById(String id) {
        // Returns only 0 or 1, because findGroup stops at the first match.
        return findGroup(id) == null ? 0 : 1;
    }

    public int getUnreadCount(String id) {
        Group g = findGroup(id);
        // An unknown id gives 0.
        return g == null ? 0 : g.getGroupUnReadMsgCount();
    }

    public boolean isLoading() {
        return loading;
    }

    public synchronized void clear() {
        // Installs a new root object, so references to the old root no longer follow the current
        // tree.
        currentGroup = newRoot();
        praisedTopics.clear();
    }

    // ---- loading ----

    /**
     * Fetches the tree from the server and makes it current. Runs on the calling thread; true
     * when the server answered with a tree.
     */
    public boolean loadGroups(Context context) {
        // Blocking: the request runs on the calling thread; the asynchronous overload calls this
        // from the executor.
        String uid = ApiUrls.getUid(context);
        String body = HttpUtils.get(ApiUrls.getGroupListUrl(uid));
        Group root = parseTree(body);
        // On failure the current tree is kept unchanged.
        if (root == null) {
            return false;
        }
        // Only the swap is locked; the slow request and parsing happen outside the lock, so
        // readers are not held up.
        synchronized (this) {
            currentGroup = root;
        }
        return true;
    }

    static Group parseTree(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            // A "result" other than 1 is a failure; a body without "result" is accepted.
            if (json.has("result") && json.optInt("result") != 1) {
                return null;
            }
            // Three shapes are accepted: "data" as an array, a "data" object holding "list", or a
            // top-level "list"; {"data":{"list":[...]}} uses the inner list. With no list found,
            // the result is an empty root that still counts as success.
            JSONArray array = json.optJSONArray("data");
            if (array == null) {
                JSONObject data = json.optJSONObject("data");
                array = data != null ? data.optJSONArray("list") : json.optJSONArray("list");
            }
            Group root = newRoot();
            if (array != null) {
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    Group g = gson.fromJson(array.getJSONObject(i).toString(), Group.class);
                    root.getList().add(g);
                }
            }
            // Parent links are set after deserialization because the JSON carries none;
            // deleteFolder depends on them.
            linkParents(root);
            return root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void linkParents(Group folder) {
        if (folder.getList() == null) {
            // A folder without a list gets an empty one, so later code can add to it.
            folder.setList(new ArrayList<Group>());
            return;
        }
        for (Group g : folder.getList()) {
            g.setParent(folder);
            if (g.getIsFolder() == 1) {
                linkParents(g);
            }
        }
    }

    /** Loads the tree on a worker thread and tells the listeners on the main thread. */
    public void loadGroups(final Context context, final LoadMode mode) {
        // The flag and the start callbacks run on the calling thread before the request is queued.
        loading = true;
        for (GroupLoadListener l : loadListeners) {
            l.onLoadStart(mode);
        }
        for (OnLoadListener l : onLoadListeners) {
            l.onLoadStart(mode);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = loadGroups(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before any listener runs, so listeners that call isLoading see
                        // false.
                        loading = false;
                        // The key is the root's id, which newRoot sets to "0".
                        String key = currentGroup.getId();
                        // Each load listener gets its success or failure callback and then
                        // onLoadEnd before the next listener is visited.
                        for (GroupLoadListener l : loadListeners) {
                            if (ok) {
                                l.onLoadSuccess(mode, key);
                                l.onLoad(GroupManager.this, currentGroup);
                            } else {
                                l.onLoadFailed(mode, "加载小组失败");
                            }
                            l.onLoadEnd(mode);
                        }
                        for (OnLoadListener l : onLoadListeners) {
                            if (ok) {
                                l.onLoadSuccess(mode, key);
                            } else {
                                l.onLoadError(mode, "加载小组失败");
                            }
                        }
                        // Data and change listeners hear only about successful loads.
                        if (ok) {
                            notifyGroupsChanged();
                        }
                    }
                });
            }
        });
    }

    public void load(Context context, LoadMode mode) {
        loadGroups(context, mode);
    }

    public void refresh() {
        loadGroups(context, LoadMode.REFRESH);
    }

    /** Tells the data and change listeners that the tree changed. */
    public void refreshGroupList(Context context) {
        // Posted rather than called directly, so listeners run on the main thread even when this
        // is called from a worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyGroupsChanged();
            }
        });
    }

    /**
     * Every call in this class reaches here on the main thread through handler.
     */
    void notifyGroupsChanged() {
        for (GroupDataListener l : dataListeners) {
            l.onGroupsChanged();
        }
        for (GroupChangeListener l : changeListeners) {
            l.onChanged();
        }
    }

    // ---- edits ----

    /** Removes the group (or folder) on the server and from the tree. */
    public void removeGroup(Context context, Group group) {
        String uid = ApiUrls.getUid(context);
        // A folder is deleted; a plain group is quit.
        String url = group.getIsFolder() == 1 ? ApiUrls.getDeleteGroupUrl(uid, group.getId())
                : ApiUrls.getQuitGroupUrl(uid, group.getId());
        executor.execute(new GroupOperationTask(this, group.getId(), url));
        // GroupDeleteTask is queued behind the request and runs after it on the same thread,
        // whether or not the request succeeded.
        executor.execute(new GroupDeleteTask(this, group, context));
    }

    /** Moves the groups of a deleted folder up into the folder's parent. */
    synchronized void deleteFolder(Context context, Group folder) {
        // Works on the cached copy found by id, so a caller's copy of the Group still edits the
        // current tree.
        Group cached = findGroup(folder.getId());
        // The root has no parent, since linkParents never sets one, so the root and unknown ids
        // are left alone.
        if (cached == null || cached.getParent() == null) {
            return;
        }
        Group parent = cached.getParent();
        if (cached.getList() != null) {
            for (Group g : cached.getList()) {
                g.setParent(parent);
                // Moved groups get folder id 0. The folder itself stays in its parent's list; only
                // its contents move.
                g.setFolderId(0);
                parent.getList().add(g);
            }
            // Emptied after the loop, not inside it, to avoid a ConcurrentModificationException.
            cached.getList().clear();
        }
    }

    /** Renames a folder on the server; the listener copies the new name on success. */
    public void updateFolder(final Context context, final Group folder, final RenameListener listener) {
        // The new name is read from the passed folder, so callers set it on the object before
        // calling.
        final String url = ApiUrls.getRenameGroupFolderUrl(ApiUrls.getUid(context), folder.getId(), folder.getName());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = requestOk(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cached folder is looked up when the response arrives and may be null
                        // if the tree was reloaded in between; the listener decides what to copy.
                        if (ok && listener != null && listener.update(findGroup(folder.getId()), folder)) {
                            notifyGroupsChanged();
                        }
                    }
                });
            }
        });
    }

    /** Fetches the group from the server and lets the updater copy what it wants. */
    public void updateGroup(final Context context, final Group group, final GroupUpdater updater) {
        final String url = ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(), ApiUrls.getUid(context), 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = HttpUtils.get(url);
                // A null body or a parse error leaves fresh null, and the updater is then not
                // called.
                final Group fresh = body == null ? null : parseGroup(body);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fresh != null && updater != null && updater.update(findGroup(group.getId()), fresh)) {
                            notifyGroupsChanged();
                        }
                    }
                });
            }
        });
    }

    private static Group parseGroup(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            // The group is read from "data" when present, otherwise from the whole object.
            return new Gson().fromJson((data != null ? data : json).toString(), Group.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean requestOk(String url) {
        try {
            // Any exception, such as a failed request or an answer that is not JSON, counts as
            // false.
            return new JSONObject(HttpUtils.get(url)).optInt("result") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores whether the tip with this key is suppressed for the current root. */
    public void updateGroupTip(Context context, String key, boolean suppress, GroupTipSaveListener listener) {
        // Runs on the executor after any load or edit queued before it.
        executor.execute(new GroupTipSaveTask(this, context.getApplicationContext(), key, suppress, context, listener));
    }

    public void queryGroupTip(Context context, String key, GroupTipQueryListener listener) {
        executor.execute(new GroupTipQueryTask(this, context.getApplicationContext(), key, handler, context, listener));
    }

    // ---- praised topics ----

    public synchronized void addPraisedTopic(int topicId) {
        // Listeners run on the caller's thread while the manager's lock is held; adding an id
        // already in the set still notifies them.
        praisedTopics.add(topicId);
        for (GroupSyncListener l : syncListeners) {
            l.onTopicPraised(topicId);
        }
    }

    public synchronized void removePraisedTopic(int topicId) {
        // Removing an id that is not in the set still notifies the listeners.
        praisedTopics.remove(topicId);
        for (GroupSyncListener l : syncListeners) {
            l.onTopicPraiseCanceled(topicId);
        }
    }

    public void notifyTopicPraised(int topicId) {
        addPraisedTopic(topicId);
    }

    public void notifyTopicPraiseCanceled(int topicId) {
        removePraisedTopic(topicId);
    }

    public synchronized boolean isTopicPraised(int topicId) {
        return praisedTopics.contains(topicId);
    }
}
