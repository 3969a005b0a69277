/*
 * Holds one shared copy of the downloaded resource list and builds a folder tree from it for
 * per-folder counts. loadResources starts a download. FolderLoadTask stores the result in
 * resources and starts a thread that runs rebuildFolderTree. The rebuild creates a synthetic root
 * and wraps each folder-cataid resource in a Folder. It then attaches folders under their parent
 * by matching cfid, recursing from the root. findFolder and countResources walk that tree
 * breadth-first, so counts reflect the last completed rebuild.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Folder;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceLoadTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.to.TMsgList;
import com.fanzhou.util.StringUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class ResourceFolderManager {
    private static ResourceFolderManager instance;

    private Handler handler = new Handler();
    /**
     * Replaced on each rebuild; its folder info cfid is -1, so top-level folders are those whose
     * resource cfid is -1.
     */
    private Folder rootFolder;
    /**
     * Folder-cataid resources wrapped as Folder objects in the latest rebuild; attachChildFolders
     * scans this whole list for each parent.
     */
    private List<Folder> folders = new ArrayList<Folder>();

    /**
     * Receives every load result, successful or not, from FolderLoadTask.
     */
    ResourceListCallback resultCallback;
    /**
     * Resources from the last successful load; FolderLoadTask replaces its contents and the
     * rebuild reads it.
     */
    ArrayList<Resource> resources = new ArrayList<Resource>();

    private ResourceFolderManager() {
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static ResourceFolderManager getInstance() {
        if (instance == null) {
            instance = new ResourceFolderManager();
        }
        return instance;
    }

    public void loadResources(String cfid, String cataid, Context context) {
        UserInfo userInfo = LoginManager.getInstance(context).getCurrentUser();
        ResourceLoadTask task = new ResourceLoadTask(userInfo);
        task.setCallback(new FolderLoadTask(this,context));
        String url = ApiUrls.getResourceListUrl(cfid, cataid);
        task.execute(url);
    }

    /**
     * Shallow copy: the new list holds the same Resource objects.
     */
    List<Resource> copyResources(List<Resource> resources) {
        List<Resource> list = new ArrayList<Resource>();
        list.addAll(resources);
        return list;
    }

    void startRefreshThread(Context context) {
        new Thread(new FolderRefreshRunnable(this,context)).start();
    }

    /**
     * Synchronized so rebuilds started by back-to-back loads do not interleave on rootFolder and
     * folders. The root must exist and the folder list be filled before children can be attached.
     */
    final synchronized void rebuildFolderTree(Context context) {
        createRootFolder();
        collectTopFolders();
        buildSubTree(context,rootFolder);
    }

    private void buildSubTree(Context context, Folder venue) {
        // Children are attached before recursing, so each level is complete before the walk
        // descends into it.
        attachChildFolders(context,venue);
        List<Folder> children = venue.getSubList();
        if (children != null && !children.isEmpty()) {
            for (Folder folder : venue.getSubList()) {
                buildSubTree(context, folder);
            }
        }
    }


    private void attachChildFolders(Context context, Folder parent) {
        for (Folder folder : folders) {
            // A folder goes under parent when its resource cfid equals the parent's info cfid; for
            // example, a folder whose resource cfid is -1 lands under the root.
            if (folder.getResource().getCfid() == parent.getFolderInfo().getCfid()) {
                // The stored count covers only direct non-folder resources; countResources adds
                // subfolder counts later.
                folder.setResourceCount(getFolderResources(context,folder).size());
                if (parent.getSubList() == null) {
                    parent.setSubList(new ArrayList<Folder>());
                }
                parent.getSubList().add(folder);
            }
        }
    }

    private void collectTopFolders() {
        // A fresh list each rebuild drops folders left from the previous load.
        folders = new ArrayList<Folder>();
        for (Resource resource : resources) {
            // 该cataid的资源作为文件夹处理
            if (StringUtils.isEqual(resource.getCataid(), "100000017")) {
                Folder folder = new Folder();
                folder.setResource(resource);
                folder.setFolderInfo(ResourceUtils.toFolderInfo(resource));
                folders.add(folder);
            }
        }
    }

    private List<Resource> getFolderResources(Context context, Folder folder) {
        List<Resource> result = new ArrayList<Resource>();

        if (resources != null && !resources.isEmpty()) {
            for (Resource resource : resources) {
                // Folder-cataid entries are skipped so subfolders are not counted as resources.
                if (!StringUtils.isEqual(resource.getCataid(), "100000017")) {
                    if (resource.getCfid() == folder.getFolderInfo().getCfid()) {
                        result.add(resource);
                    }
                }
            }

        }

        return result;
    }

    private void createRootFolder() {
        rootFolder = new Folder();

        FolderInfo folderInfo = new FolderInfo();
        Resource resource = new Resource();
        // The root's info cfid of -1 is what top-level folders match; its resource cfid is set to
        // -2.
        resource.setCfid(-2);
        rootFolder.setResource(resource);
        folderInfo.setCfid(-1);
        rootFolder.setFolderInfo(folderInfo);
    }

    /**
     * 从根目录开始搜索指定Folder
     *
     * @param root     搜索起点folder
     * @param folderId 目标folder ID
     */
    public Folder findFolder(Folder root, long folderId) {
        // Returns the first folder in breadth-first order whose info cfid equals folderId, or null
        // when none does.
        Queue<Folder> queue = new ArrayDeque<Folder>();
        queue.add(root);
        Folder folder = null;
        while (queue.size() != 0) {
            folder = queue.poll();
            if (folder.getFolderInfo().getCfid() == folderId) {
                return folder;
            }
            if (folder.getSubList() != null && !folder.getSubList().isEmpty()) {
                for (Folder subFolder : folder.getSubList()) {
                    queue.add(subFolder);
                }
            }
        }
        return null;
    }

    /**
     * 统计指定Folder及其所有子目录中的资源数
     */
    public int countResources(long folderId) {
        Folder folder = findFolder(this.rootFolder, folderId);
        int folderResourceCount = 0;
        // Sums the direct counts of the found folder and every descendant; a folder with 2
        // resources and one subfolder with 3 gives 5. An unknown id gives 0.
        if (folder != null) {
            Queue<Folder> queue = new ArrayDeque<Folder>();
            queue.add(folder);
            while (queue.size() != 0) {
                Folder folderTmp = queue.poll();
                folderResourceCount += folderTmp.getResourceCount();
                if (folderTmp.getSubList() != null && !folderTmp.getSubList().isEmpty()) {
                    for (Folder subFolder : folderTmp.getSubList()) {
                        queue.add(subFolder);
                    }
                }
            }
        }
        return folderResourceCount;
    }


    public ArrayList<Resource> getResources() {
        return resources;
    }

    public void clear() {
        if (this.resources != null && !this.resources.isEmpty()) {
            this.resources.clear();
        }
        // Resets the singleton so the next getInstance builds a fresh manager; holders of this
        // object keep the old one.
        instance = null;
    }

    public void setResultCallback(ResourceListCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Called with the raw message list after each load, successful or not.
     */
    public interface ResourceListCallback {
        void onResult(TMsgList<Resource> result);
    }
}
