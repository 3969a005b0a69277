/*
 * Entry point for recording recently opened items in the resource log. addGroup and addNoteBook
 * wrap their object in a Resource with JSON content. addResource turns a Resource into a
 * ResourceLog holding the resource as JSON. addResourceLog and updateResourceLog then hand the log
 * to a new thread running AddLogRunnable or UpdateLogRunnable. Each entry method returns silently
 * when the context is null or no user is logged in, and the runnables post their refresh notice to
 * this manager's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.resourcelog;

import android.content.Context;
import android.os.Handler;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceLog;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

import java.util.List;

public class GroupCacheManager {
    /**
     * Eagerly created singleton; its Handler is bound to the looper of the thread that first
     * initializes this class.
     */
    private static GroupCacheManager instance = new GroupCacheManager();
    Handler handler = new Handler();

    public static GroupCacheManager getInstance() {
        return instance;
    }

    public void addResourceLog(Context context, ResourceLog log) {
        // Logs without a catalog id or resource JSON are skipped.
        if (context == null ||
                !LoginManager.getInstance(context).isLoggedIn() ||
                StringUtils.isEmpty(log.getCataid()) ||
                StringUtils.isEmpty(log.getResourceJson())) {
            return;
        }

        // The application context is passed on, so the worker thread does not keep an activity.
        context = context.getApplicationContext();
        // A new thread is started for each log, and it posts the refresh notice back to this
        // manager's handler.
        new Thread(new AddLogRunnable(this, context, log)).start();
    }

    public void addResource(Context context, Resource resource) {
        if (context == null ||
                !LoginManager.getInstance(context).isLoggedIn() ||
                resource == null ||
                StringUtils.isEmpty(resource.getCataid()) ||
                StringUtils.isEmpty(resource.getContent())) {
            return;
        }

        // Login was checked above; the logged-in user's id becomes the owner of the log.
        UserInfo user = LoginManager.getInstance(context).getUserInfo();
        ResourceLog log = new ResourceLog();
        log.setUserId(user.getId());
        log.setCataid(resource.getCataid());
        log.setKey(resource.getKey());

        // 序列化前暂时断开父子引用
        Resource parentResource = resource.getParent();
        List<Resource> subResources = resource.getSubResource();
        // The same links are put back on each return path below, so the caller's resource tree
        // looks unchanged afterwards.
        resource.setParent(null);
        resource.setSubResource(null);
        // For catalog id 100000002 whose contents is a Clazz with comeFrom 2, nothing is logged,
        // and the links are restored before returning.
        if (StringUtils.isEqual(resource.getCataid(), "100000002")) {
            Object contents = resource.getContents();

            if (contents instanceof Clazz) {
                if (((Clazz) contents).comeFrom == 2) {
                    resource.setParent(parentResource);
                    resource.setSubResource(subResources);
                    return;
                }
            }
        }
        String json = JsonHelper.getInstance().toJson(resource);
        log.setResourceJson(json);
        resource.setParent(parentResource);
        resource.setSubResource(subResources);

        // The log is stamped with the current time just before it is queued.
        log.setUpdateTime(System.currentTimeMillis());

        addResourceLog(context, log);
    }


    public void addGroup(Context context, Group group) {
        if (context == null || group == null ||
                !LoginManager.getInstance(context).isLoggedIn()) {
            return;
        }

        Resource resource = new Resource();
        // An isFolder of 0 selects one catalog id and any other value selects the other; the
        // group's id becomes the key.
        if (group.getIsFolder() == 0) {
            resource.setCataid("100000013");
        } else {
            resource.setCataid("100000024");
        }
        resource.setKey(group.getId());
        Group parent = group.getParent();
        List<Group> subGroups = group.getList();
        // Parent and child links are detached while the group is turned into JSON and restored
        // right after, as addResource does for resources.
        group.setParent(null);
        group.setList(null);
        String contentJson = JsonHelper.getInstance().toJson(group);
        resource.setContent(contentJson);
        group.setParent(parent);
        group.setList(subGroups);
        // The group JSON is kept as the resource's content text, which addResource then serializes
        // again inside the log's JSON.
        addResource(context, resource);
    }

    public void addNoteBook(Context context, NoteBook noteBook) {
        if (context == null || noteBook == null || !LoginManager.getInstance(context).isLoggedIn()) {
            return;
        }

        Resource resource = new Resource();
        resource.setCataid("100000023");
        // The notebook's cid is the key, so reopening the same notebook replaces its single log
        // entry.
        resource.setKey(noteBook.getCid());
        String contentJson = JsonHelper.getInstance().toJson(noteBook);
        resource.setContent(contentJson);
        addResource(context, resource);

    }

    public void updateResourceLog(Context context, ResourceLog log) {
        if (context == null ||
                log == null ||
                !LoginManager.getInstance(context).isLoggedIn()) {
            return;
        }

        // Unlike addResourceLog, there is no catalog id or JSON check here; UpdateLogRunnable
        // writes nothing when no stored entry matches.
        context = context.getApplicationContext();
        new Thread(new UpdateLogRunnable(this, context, log)).start();
    }
}
