package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the user's stored resources in step with the server and hands them out. refresh
 * downloads the resource list and replaces the stored rows, then tells the data load
 * listeners; load, loadResources and refreshFolder read the stored rows off the main thread and
 * deliver them on it; addResource and collectResource store a resource in a folder.
 * The listener interfaces name their methods in more than one way (the implementors come from
 * several places); the alternative names are default methods, and the manager calls each of them.
 */
public class FolderRefreshManager {

    /** Told when a refresh from the server starts and ends. */
    public interface DataLoadListener {
        default void onStart() {
        }

        default void onLoadStarted() {
        }

        /** The stored resources were replaced. */
        default void onLoaded() {
            onLoadEmpty();
            onComplete();
        }

        /** The request failed; the stored resources stay as they were. */
        default void onFailed() {
            onLoadFailed();
            onError();
        }

        default void onLoadEmpty() {
        }

        default void onComplete() {
        }

        default void onLoadFailed() {
        }

        default void onError() {
        }
    }

    /** Gets the user's stored resources. */
    public interface ResourceLoadListener {
        void onStart();

        void onLoaded(Context context, List<Resource> results, UserInfo userInfo);
    }

    /** Gets the user's stored resources. */
    public interface ResourceUpdateListener {
        void onStart();

        void onResourcesLoaded(Context context, List<Resource> results, UserInfo userInfo);
    }

    /** Gets the stored resources of one folder. */
    public interface FolderRefreshListener {
        void onStart();

        void onRefreshed(long folderId, List<Resource> resources, UserInfo userInfo);
    }

    /** Gets a stored resource and the folder it sits in (the root folder for none). */
    public interface FolderLoadCallback {
        void onFolderLoaded(String cataid, String key, Resource resource, Resource folder);
    }

    /** Told whether a resource is stored (collected) already. */
    public interface DescribeCallback {
        default void onDescribed(String cataid, String key, boolean described) {
            onDescribeChanged(cataid, key, described);
        }

        default void onDescribeChanged(String cataid, String key, boolean described) {
        }
    }

    /** Told when storing (collecting) a resource starts and how it ended. */
    public interface ResourceCollectCallback {
        default void onStart() {
        }

        default void onPreExecuteCollectRes() {
        }

        default void onCollectStart() {
        }

        default void onBeforeCollect() {
        }

        default void onCollected(Context context, boolean success, String message) {
            onComplete(context, success, message);
            onPostExecuteCollectRes(context, success, message);
            onCollectFinished(context, success, message);
        }

        default void onComplete(Context context, boolean success, String message) {
        }

        default void onPostExecuteCollectRes(Context context, boolean success, String message) {
        }

        default void onCollectFinished(Context context, boolean success, String message) {
        }
    }

    private static FolderRefreshManager instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    /** The stored resources delivered last. */
    private final List<Resource> lastResources = new ArrayList<Resource>();
    final List<DataLoadListener> listeners = new ArrayList<DataLoadListener>();
    boolean loading;

    private FolderRefreshManager() {
    }

    public static synchronized FolderRefreshManager getInstance() {
        if (instance == null) {
            instance = new FolderRefreshManager();
        }
        return instance;
    }

    public void addDataLoadListener(DataLoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDataLoadListener(DataLoadListener listener) {
        listeners.remove(listener);
    }

    private static UserInfo currentUser(Context context) {
        return LoginManager.getInstance(context).getUserInfo();
    }

    /** Downloads the user's resource list and replaces the stored one; one download at a time. */
    public void refresh(Context context) {
        if (loading) {
            return;
        }
        loading = true;
        for (DataLoadListener l : new ArrayList<DataLoadListener>(listeners)) {
            l.onStart();
            l.onLoadStarted();
        }
        Context appContext = context.getApplicationContext();
        new Thread(new ResourceLoadTask4(this, appContext, "", currentUser(appContext))).start();
    }

    /** Reads the server's resource list answer; null where it is not JSON. */
    ResourceResult fromTextContent(HttpEntity entity) {
        try {
            String text = EntityUtils.toString(entity, "UTF-8");
            JSONObject json = new JSONObject(text);
            ResourceResult result = new ResourceResult();
            result.setResult(json.optInt("result"));
            result.setMcode(json.optString("mcode"));
            result.setCustomFolderList(parseList(json.optJSONArray("customFolderList")));
            result.setTopsignChannelList(parseList(json.optJSONArray("topsignChannelList")));
            result.setFixChannelList(parseList(json.optJSONArray("fixChannelList")));
            result.setChannelList(parseList(json.optJSONArray("channelList")));
            List<ResControl> controls = new ArrayList<ResControl>();
            ResourceParser.parseResourcesWithControls(text, null, controls);
            result.setCataChannelList(controls);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static List<Resource> parseList(JSONArray array) {
        List<Resource> list = new ArrayList<Resource>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo != null && jo.optJSONObject("content") != null) {
                    list.add(ResourceParser.toResource(jo));
                }
            }
        }
        return list;
    }

    /**
     * Replaces the user's stored resources with those of the answer (custom folders, then pinned,
     * fixed and plain channels, numbered in that order). 1 when stored, 0 for no or a failed
     * answer.
     */
    int saveResult(Context context, ResourceResult result, UserInfo userInfo) {
        if (result == null || result.getResult() != 1 || userInfo == null) {
            return 0;
        }
        List<Resource> resources = new ArrayList<Resource>();
        addAll(resources, result.getCustomFolderList());
        addAll(resources, result.getTopsignChannelList());
        addAll(resources, result.getFixChannelList());
        addAll(resources, result.getChannelList());
        for (int i = 0; i < resources.size(); i++) {
            Resource r = resources.get(i);
            r.setOrder(i + 1);
            r.setOwner(userInfo.getId());
            r.setUnitId(userInfo.getUnitId());
        }
        synchronized (ResourceLoader.class) {
            ResourceDao2 dao = ResourceDao2.getInstance(context);
            dao.deleteResources(userInfo.getId(), userInfo.getUnitId());
            dao.insertResources(resources);
        }
        return 1;
    }

    private static void addAll(List<Resource> to, List<Resource> from) {
        if (from != null) {
            to.addAll(from);
        }
    }

    /** Delivers the user's stored resources to the listener. */
    public void load(Context context, final ResourceLoadListener listener) {
        final Context appContext = context.getApplicationContext();
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserInfo user = currentUser(appContext);
                final List<Resource> list = ResourceDao2.getInstance(appContext).queryResources(user.getId(),
                        user.getUnitId());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded(appContext, list, user);
                    }
                });
            }
        }).start();
    }

    /** Delivers the user's stored resources to the listener. */
    public void loadResources(Context context, final ResourceUpdateListener listener) {
        final Context appContext = context.getApplicationContext();
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserInfo user = currentUser(appContext);
                final List<Resource> list = ResourceDao2.getInstance(appContext).queryResources(user.getId(),
                        user.getUnitId());
                for (Resource resource : list) {
                    ResourceUtils.parseContent(resource);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lastResources.clear();
                        lastResources.addAll(list);
                        listener.onResourcesLoaded(appContext, list, user);
                    }
                });
            }
        }).start();
    }

    /** The position of the folder cfid among the resources delivered last, -1 for none. */
    public int getPositionForId(long cfid) {
        for (int i = 0; i < lastResources.size(); i++) {
            FolderInfo info = ResourceUtils.getFolderInfo(lastResources.get(i));
            if (info != null && info.getCfid() == cfid) {
                return i;
            }
        }
        return -1;
    }

    /** Delivers the stored resources of the folder to the listener. */
    public void refreshFolder(Context context, final long folderId, final FolderRefreshListener listener) {
        final Context appContext = context.getApplicationContext();
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UserInfo user = currentUser(appContext);
                final List<Resource> list = ResourceDao2.getInstance(appContext).queryFolderResources(user.getId(),
                        user.getUnitId(), folderId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRefreshed(folderId, list, user);
                    }
                });
            }
        }).start();
    }

    /** Tells the callback whether the user has the resource stored. */
    public void queryResource(Context context, String key, String cataid, DescribeCallback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(new ResourceQueryTask(this, appContext, currentUser(appContext), key, cataid, callback)).start();
    }

    /** Hands the stored resource and its folder to the callback. */
    public void loadFolder(Context context, String key, String cataid, FolderLoadCallback callback) {
        Context appContext = context.getApplicationContext();
        new Thread(new FolderLoadTask(this, appContext, currentUser(appContext), key, cataid, callback)).start();
    }

    /**
     * Stores the resource for the current user in the folder cfid, unless it is stored already;
     * the callback hears the start and the outcome with the success or failure message.
     */
    public void collectResource(Context context, Resource resource, long cfid, ResourceCollectCallback callback,
            String successMessage, String failureMessage) {
        if (callback != null) {
            callback.onStart();
            callback.onPreExecuteCollectRes();
            callback.onCollectStart();
            callback.onBeforeCollect();
        }
        Context appContext = context.getApplicationContext();
        new Thread(new FavoriteTask(this, appContext, currentUser(appContext), resource, callback, successMessage,
                cfid, failureMessage)).start();
    }

    public void addResource(Context context, Resource resource, long cfid, ResourceCollectCallback callback,
            String successMessage, String failureMessage) {
        collectResource(context, resource, cfid, callback, successMessage, failureMessage);
    }
}
