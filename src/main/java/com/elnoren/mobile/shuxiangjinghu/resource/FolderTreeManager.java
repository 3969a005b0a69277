/*
 * Keeps a single tree of the user's resource folders plus a per-folder resource count. refresh
 * asks FolderRefreshManager to load. The load listener stores the result and starts a worker
 * thread that calls rebuildTree. The rebuild builds the tree from the local store, recomputes
 * counts and posts a change notice to listeners on the handler. loading stays true from refresh
 * until that notice runs, and a refresh that arrives in between only sets reloadPending.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FolderTreeManager {

    public static interface ChangeListener {
        public void onChanged();
    }

    private Folder rootFolder;
    private List<Folder> folders;
    /**
     * Replaced by the load listener and read by buildFolderList on the rebuild thread.
     */
    List<Resource> resources = new ArrayList<Resource>();
    /**
     * True while updateCounts refills the map, so getCachedCount answers 0 instead of a partial
     * value.
     */
    private boolean counting;
    /**
     * Maps a folder cfid to the resources in that folder and all its subfolders.
     */
    private static final Map<Long, Integer> folderCounts = new HashMap<Long, Integer>();
    boolean loading;
    boolean reloadPending;
    private static FolderTreeManager instance;
    Set<ChangeListener> listeners = new HashSet<ChangeListener>();
    /**
     * Bound to the looper of the thread that first calls getInstance, which must have one; change
     * notices run there.
     */
    private Handler handler = new Handler();
    private FolderRefreshManager.ResourceLoadListener loadListener = new FolderTreeLoadListener(this);

    private FolderTreeManager() {
        folders = new ArrayList<Folder>();
    }

    public int getCachedCount(long cfid) {
        int count = 0;
        synchronized (folderCounts) {
            if (!counting) {
                Integer c = folderCounts.get(cfid);
                count = c == null ? 0 : c.intValue();
            }
        }
        return count;
    }


    public static FolderTreeManager getInstance() {
        if (instance == null) {
            synchronized (FolderTreeManager.class) {
                if (instance == null) {
                    instance = new FolderTreeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Calls that arrive while a load runs are merged into one reload after it.
     */
    public void refresh(Context context) {
        if (loading) {
            reloadPending = true;
            return;
        }
        loading = true;
        FolderRefreshManager.getInstance().load(context, loadListener);
    }


    void loadResources(Context context) {
        new Thread(new TreeRebuildTask(this, context)).start();
    }

    /**
     * Order matters: children are attached from the folder list, and counts walk the finished
     * tree.
     */
    synchronized void rebuildTree(Context context) {
        buildRootFolder();
        buildFolderList();
        addChildFolders(context, rootFolder);
        updateCounts();
        handler.post(new TreeChangeNotifier(this));
    }

    private void buildRootFolder() {
        rootFolder = new Folder();
        FolderInfo folderInfo = new FolderInfo();
        Resource r = new Resource();
        // No folder matches the root's resource cfid -2. Its folder-info cfid -1 is what top-level
        // folders store as their parent, so they become its children.
        r.setCfid(-2L);
        rootFolder.setResource(r);
        folderInfo.setCfid(-1);
        rootFolder.setFolderInfo(folderInfo);
    }

    private void buildFolderList() {
        folders = new ArrayList<Folder>();
        for (Resource res : resources) {
            if (StringUtils.isEqual(res.getCataid(), "100000017")) {
                Folder f = new Folder();
                f.setResource(res);
                f.setFolderInfo(ResourceUtils.getFolderInfo(res));
                folders.add(f);
            }
        }
    }

    /**
     * Depth first: a folder's children are attached before descending into them, with one store
     * query per folder.
     */
    private void addChildFolders(Context context, Folder parent) {
        attachChildFolders(context, parent);
        List<Folder> subList = parent.getSubList();
        if (subList != null && !subList.isEmpty()) {
            for (Folder s : parent.getSubList())
                addChildFolders(context, s);
        }
    }

    private void attachChildFolders(Context context, Folder parent) {
        for (Folder f : folders) {
            // A folder is a child when the cfid it is stored under equals the parent's own
            // folder-info cfid.
            if (f.getResource().getCfid() == parent.getFolderInfo().getCfid()) {
                // The direct count excludes subfolders, which are added through the tree.
                f.setResourceCount(loadFolderResources(context, f).size());
                if (parent.getSubList() == null)
                    parent.setSubList(new ArrayList<Folder>());
                parent.getSubList().add(f);
            }
        }
    }

    private List<Resource> loadFolderResources(Context context, Folder folder) {
        UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
        List<Resource> folderRes = new ArrayList<Resource>();
        List<Resource> results = ResourceDao2.getInstance(context).getResources(
                userInfo.getId(), userInfo.getUnitId(), folder.getFolderInfo().getCfid());
        if (results != null && !results.isEmpty())
            for (Resource res : results)
                if (!StringUtils.isEqual(res.getCataid(), "100000017"))
                    folderRes.add(res);
        return folderRes;
    }

    /**
     * The lock is held only for map writes, and the counting flag hides the half-filled map from
     * readers.
     */
    private void updateCounts() {
        synchronized (folderCounts) {
            counting = true;
            folderCounts.clear();
        }
        for (Folder f : folders) {
            FolderInfo folderInfo = f.getFolderInfo();
            int count = countResources(folderInfo.getCfid());
            synchronized (folderCounts) {
                folderCounts.put(folderInfo.getCfid(), count);
            }
        }
        synchronized (folderCounts) {
            counting = false;
        }
    }

    /**
     * Sums direct counts over the folder and every descendant, breadth first. A folder holding 3
     * with subfolders holding 2 and 0 yields 5; an unknown cfid yields 0.
     */
    private int countResources(long cfid) {
        int size = 0;
        Folder containerFolder = findFolderIn(rootFolder, cfid);
        if (containerFolder != null) {
            ArrayDeque<Folder> que = new ArrayDeque<Folder>();
            que.add(containerFolder);
            while (que.size() != 0) {
                Folder f = que.poll();
                size += f.getResourceCount();
                if (f.getSubList() != null && !f.getSubList().isEmpty()) {
                    List<Folder> subList = f.getSubList();
                    for (Folder sf : subList)
                        if (sf != null)
                            que.add(sf);
                }
            }
        }
        return size;
    }

    private Folder findFolderIn(Folder parent, long cfid) {
        ArrayDeque<Folder> que = new ArrayDeque<Folder>();
        que.add(parent);

        while (que.size() != 0) {
            Folder f = que.poll();
            if (f.getFolderInfo().getCfid() == cfid)
                return f;

            if (f.getSubList() != null && !f.getSubList().isEmpty()) {
                List<Folder> subList = f.getSubList();
                for (Folder sf : subList)
                    que.add(sf);
            }
        }
        return null;
    }

    /**
     * Returns null when nothing matches. It needs a prior rebuild, because ArrayDeque rejects a
     * null root.
     */
    public Folder findFolder(long cfid) {
        Folder rootFolder = null;
        ArrayDeque<Folder> que = new ArrayDeque<Folder>();
        que.add(this.rootFolder);

        while (que.size() != 0) {
            Folder f = que.poll();
            if (f.getFolderInfo().getCfid() == cfid)
                return f;

            if (f.getSubList() != null && !f.getSubList().isEmpty()) {
                List<Folder> subList = f.getSubList();
                for (Folder sf : subList)
                    que.add(sf);
            }
        }
        return rootFolder;
    }

    /**
     * Changing the set while a change notice iterates it would break that iteration.
     */
    public void addListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeListener(ChangeListener l) {
        listeners.remove(l);
    }
}
