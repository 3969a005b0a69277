/*
 * Process-wide hub for a logged-in user's course resources. Loading, channel refresh, status
 * checks, detail fetches, and submitting, removing or moving courses each start a plain Thread
 * with a runnable that receives this manager. Results come back through LoadListener,
 * SyncListener, StateCallback or the caller's RequestCallback, and other screens learn of changes
 * through the notify methods and ResourceChangeListener. The static helpers build and search a
 * resource tree that descends only into nodes with the root's cataid. For each user, an mcode from
 * the last channel list reply is kept in SharedPreferences and sent with the next request.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceManager {

    /**
     * Per-user SharedPreferences file name; for example, user 42 gives "my_course_42".
     */
    public static final String MY_COURSE_PREFIX = "my_course_";
    /**
     * Key of the mcode, both in that preferences file and in the channel list reply.
     */
    public static final String MCODE_KEY = "mcode";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ResourceManager instance;

    /**
     * new Handler() binds to the looper of the constructing thread, so the first getInstance call
     * has to come from a thread with a looper, such as the main thread.
     */
    Handler handler = new Handler();
    /**
     * These are sets, so registering the same listener twice keeps one entry, and the notification
     * order is unspecified.
     */
    Set<LoadListener> loadListeners = new HashSet<LoadListener>();
    Set<SyncListener> syncListeners = new HashSet<SyncListener>();

    private Set<ResourceChangeListener> changeListeners = new HashSet<ResourceChangeListener>();
    /**
     * Null until setProvider is called, and again after clearProvider.
     */
    private ResourceProvider provider;

    private ResourceManager() { }

    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * The resource itself gets cfid -2, while its FolderInfo content has cfid -1. buildTree
     * matches children against the folder cfid taken from ResourceUtils2.getFolderInfo, not
     * against the resource's own cfid.
     */
    public static Resource createRootResource() {
        Resource res = new Resource();
        res.setCataid("100000017");
        res.setCfid(-2);
        FolderInfo folder = new FolderInfo();
        folder.setCfid(-1);
        folder.setFolderName("根目录");
        res.setContent(JsonHelper.getInstance().toJson(folder));
        return res;
    }

    /**
     * Does nothing for a null context or when logged out. Otherwise it tells every load listener
     * that loading started, on the caller's thread, before the load thread begins.
     */
    public void loadMyCourses(Context context) {
        if (context == null) return;
        if (LoginManager.getInstance(context).isLoggedIn()) {
            for (LoadListener listener : loadListeners) {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
            // Only the application context goes to the thread, so the thread does not keep the
            // caller's context alive.
            Context appContext = context.getApplicationContext();
            UserInfo user = LoginManager.getInstance(context).getUser();
            new Thread(new ResourceUserLoadRunnable(this, appContext, user)).start();
        }
    }

    /** After a login: loads the user's resources (loadMyCourses). */
    public void loadResources(Context context) {
        loadMyCourses(context);
    }

    /**
     * Returns at once; the outcome reaches callback through the runnable rather than as a return
     * value.
     */
    public void checkStatus(StateCallback callback) {
        String url = ApiUrls.getCheckStatusUrl();
        new Thread(new ElectiveCourseCheckRunnable(this, url, callback)).start();
    }

    /**
     * Does nothing for a null context or when logged out. Otherwise it calls onRefresh on each
     * sync listener, then requests the channel list on a new thread.
     */
    public void refreshChannels(Context context) {
        if (context == null) return;
        if (LoginManager.getInstance(context).isLoggedIn()) {
            Context appContext = context.getApplicationContext();
            for (SyncListener listener : syncListeners) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            UserInfo user = LoginManager.getInstance(context).getUser();
            int mcode = loadMcode(appContext, user.getId());
            // No saved mcode (-1) sends an empty string; a saved 7 sends "7".
            String url = ApiUrls.getChannelListUrl(mcode == -1 ? "" : "" + mcode);
            // A fresh, empty Result is handed to the runnable to carry the reply.
            Result result = new Result();
            new Thread(new ResourceListLoadRunnable(this, url, appContext, result, user)).start();
        }
    }

    /**
     * Reads the raw reply from result and builds Resources owned by the user. It merges them with
     * the stored list, then writes status, message and data back into the same Result instead of
     * returning anything.
     */
    void parseChannelList(Context context, UserInfo user, Result result) {
        String content = result.getRawData();
        try {
            JSONObject json = new JSONObject(content);
            // optInt gives 0 when the key is missing, so a reply without result is treated as a
            // failure.
            int code = json.optInt("result");
            if (code == 1) {
                List<Resource> reses = new ArrayList<Resource>();
                JSONArray resArr = json.optJSONArray("channelList");
                if (resArr != null) {
                    int size = resArr.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject entry = resArr.optJSONObject(i);
                        Resource res = ResourceParser.toResource(entry);
                        res.setOwner(user.getId());
                        reses.add(res);
                    }
                }

                // With a null context, nothing is stored and the freshly parsed list becomes the
                // data.
                if (context != null) {
                    ResourceDao dao = new ResourceDao(context);
                    List<Resource> oldList = dao.getResources(user.getId());   //持久化的旧数据。
                    for (Resource newRes : reses) {
                        // Each new resource takes the order value of the stored one with the same
                        // cataid and key, so a position the user chose survives the refresh. New
                        // items keep whatever order the parser gave them.
                        for (Resource oldRes : oldList) {
                            if (StringUtils.isEqual(newRes.getCataid(), oldRes.getCataid()) &&
                                    StringUtils.isEqual(newRes.getKey(), oldRes.getKey())) {
                                newRes.setOrder(oldRes.getOrder()); //沿用旧数据的order。
                                break;
                            }
                        }
                    }

                    dao.saveResources(user.getId(), reses);

                    // The data is read back from the database after saving, so callers get exactly
                    // what getResources returns, in its order, rather than the parsed list.
                    List<Resource> reloaded = dao.getResources(user.getId());
                    reses.clear();
                    reses.addAll(reloaded);
                }

                result.setStatus(1);
                result.setMessage(json.optString("msg"));
                result.setData(reses);

                // A reply without mcode yields 0, and that 0 is saved over any earlier value.
                int mcode = json.optInt(MCODE_KEY);
                saveMcode(context, user.getId(), mcode);
            } else {
                result.setStatus(0);
                result.setMessage(json.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage(ErrorUtils.getErrorMessage(context, e));
        }
    }

    /**
     * Moves every resource whose cfid equals the parent's folder cfid out of resources and into
     * the parent's children. It then recurses into those children that carry the root's cataid.
     * For example, with a root folder cfid of -1, A (cfid -1, root cataid, folder cfid 5) and B
     * (cfid 5), the result is root → A → B. Anything that matches no folder stays in resources.
     */
    public static void buildTree(Resource parent, List<Resource> resources) {
        List<Resource> children = new ArrayList<Resource>();
        for (Resource resource : resources) {
            if (resource.getCfid() == ResourceUtils2.getFolderInfo(parent).getCfid()) {
                resource.setParent(parent);
                children.add(resource);
            }
        }
        parent.setSubResource(children);
        // Removing the matched children shrinks the list for the deeper calls, so each resource is
        // attached to at most one parent.
        resources.removeAll(children);

        for (Resource child : children) {
            if (StringUtils.isEqual(child.getCataid(), "100000017")) {
                buildTree(child, resources);
            }
        }
    }

    /**
     * Follows parent links upward; the links must not form a cycle, or the recursion never ends.
     */
    public static Resource findRoot(Resource res) {
        if (res.getParent() != null) {
            return findRoot(res.getParent());
        } else {
            return res;
        }
    }

    /**
     * Breadth-first search for the resource with an equal cataid and key, returning null when none
     * matches. Only children with the root's cataid are queued, so items below any other node are
     * never reached.
     */
    public static Resource findResource(Resource root, String cataid, String key) {
        Queue<Resource> queue = new ArrayDeque<Resource>();
        queue.add(root);
        while (queue.size() != 0) {
            Resource res = queue.poll();
            if (StringUtils.isEqual(res.getCataid(), cataid) && StringUtils.isEqual(res.getKey(), key)) {
                return res;
            }
            if (res.getSubResource() != null) {
                for (Resource sub : res.getSubResource()) {
                    // Children are tested as they are listed, so a match one level down is
                    // returned without being queued first.
                    if (StringUtils.isEqual(sub.getCataid(), cataid) && StringUtils.isEqual(sub.getKey(), key)) {
                        return sub;
                    }
                    if (StringUtils.isEqual(sub.getCataid(), "100000017")) {
                        queue.add(sub);
                    }
                }
            }
        }
        return null;
    }

    private void saveMcode(Context context, String uid, int mcode) {
        SharedPreferences sp = context.getSharedPreferences(MY_COURSE_PREFIX + uid, Context.MODE_PRIVATE);
        // commit writes synchronously, on whatever thread calls parseChannelList.
        sp.edit().putInt(MCODE_KEY, mcode).commit();
    }

    private int loadMcode(Context context, String uid) {
        SharedPreferences sp = context.getSharedPreferences(MY_COURSE_PREFIX + uid, Context.MODE_PRIVATE);
        // -1 means no mcode has been saved for this user.
        return sp.getInt(MCODE_KEY, -1);
    }

    public void addLoadListener(LoadListener listener) {
        loadListeners.add(listener);
    }

    public void addSyncListener(SyncListener listener) {
        syncListeners.add(listener);
    }

    public void removeLoadListener(LoadListener listener) {
        loadListeners.remove(listener);
    }

    public void removeSyncListener(SyncListener listener) {
        syncListeners.remove(listener);
    }

    /**
     * Builds the request from the resource's content. A Clazz sends its course and class ids with
     * type 1, a Course sends its id with type 0, and a FolderInfo sends its cfid with type 2. Any
     * other content, or being logged out, returns without calling the callback.
     */
    public void fetchResourceDetail(Context context, Resource selected, RequestCallback callback) {
        if (LoginManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();
            String courseId = null, clazzId = null;
            long cfid = 0;
            int type = 0;
            Object contents = ResourceUtils.getContentObject(selected);
            if (contents instanceof Clazz) {
                Clazz clazz = (Clazz) contents;
                courseId = clazz.course.id;
                clazzId = clazz.id;
                type = 1;
            } else if (contents instanceof Course) {
                Course course = (Course) contents;
                courseId = course.id;
                type = 0;
            } else if (contents instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) contents;
                cfid = folderInfo.getCfid();
                type = 2;
            } else {
                return;
            }

            /** 判断是否课程还是班级，是班级则 type=1 **/
            String url = ApiUrls.getResourceUrl(courseId, clazzId, cfid, type);

            // onStart runs on the caller's thread and receives the selected resource, before the
            // request thread starts.
            if (callback != null) {
                callback.onStart(selected);
            }
            new Thread(new ResourceUrlLoadRunnable(this, context, url, callback, selected)).start();
        }
    }

    /**
     * Calls onRemoved on every registered change listener, synchronously on the caller's thread.
     */
    public void notifyRemoved(Resource resource) {
        for (ResourceChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onRemoved(resource);
            }
        }
    }

    /**
     * Posts the Clazz and Course items of resources as a JSON array, together with the
     * destination's folder cfid; any other content is skipped. A Clazz becomes type 1 with
     * courseId and classId, and a Course becomes type 0 with classId 0.
     */
    public void submitCourses(Context context, Resource dstFolder, List<Resource> resources,
                                         RequestCallback callback) {
        if (LoginManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();
            String url = ApiUrls.getSubmitCoursesUrl();
            // If building the JSON or the multipart body throws, the exception is printed and
            // neither onStart nor the request happens.
            try {
                JSONArray arr = new JSONArray();

                for (Resource res : resources) {
                    Object contents = res.getContents();
                    JSONObject entry = new JSONObject();

                    if (contents instanceof Clazz) {
                        entry.put("type", 1);
                        Clazz clazz = (Clazz) contents;
                        entry.put("courseId", clazz.course.id);
                        entry.put("classId", clazz.id);
                        arr.put(entry);
                    } else if (contents instanceof Course) {
                        entry.put("type", 0);
                        entry.put("courseId", ((Course)contents).id);
                        entry.put("classId", 0);
                        arr.put(entry);
                    }
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("catalogId", new StringBody("" + ResourceUtils2.getFolderInfo(dstFolder).getCfid(), Charset.forName("UTF-8")));
                entity.addPart("myCourseIds", new StringBody(arr.toString(), Charset.forName("UTF-8")));

                // Here onStart receives the destination folder, and the runnable gets it too.
                if (callback != null) {
                    callback.onStart(dstFolder);
                }
                new Thread(new ResourceUploadRunnable(this, context, url, entity, callback, dstFolder)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to every registered change listener, synchronously on the caller's thread.
     */
    public void notifySubResourcesChanged(Resource folder, List<Resource> subs) {
        for (ResourceChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onSubResourcesChanged(folder, subs);
            }
        }
    }

    /**
     * Forwards to every registered change listener, synchronously on the caller's thread.
     */
    public void notifyReplaced(Resource oldRes, Resource newRes) {
        for (ResourceChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onReplaced(oldRes, newRes);
            }
        }
    }


    /**
     * Sends the same myCourseIds body as submitCourses but with no catalogId, and no resource is
     * given to the runnable.
     */
    public void removeCourses(Context context, List<Resource> resources, RequestCallback callback) {
        if (LoginManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();
            String url = ApiUrls.getRemoveCoursesUrl();
            try {
                JSONArray arr = new JSONArray();

                for (Resource res : resources) {
                    Object contents = res.getContents();
                    JSONObject entry = new JSONObject();

                    if (contents instanceof Clazz) {
                        entry.put("type", 1);
                        Clazz clazz = (Clazz) contents;
                        entry.put("courseId", clazz.course.id);
                        entry.put("classId", clazz.id);
                        arr.put(entry);
                    } else if (contents instanceof Course) {
                        entry.put("type", 0);
                        entry.put("courseId", ((Course)contents).id);
                        entry.put("classId", 0);
                        arr.put(entry);
                    }
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("myCourseIds", new StringBody(arr.toString(), Charset.forName("UTF-8")));

                if (callback != null) {
                    // onStart receives null here, since no single resource is involved.
                    callback.onStart(null);
                }
                new Thread(new ResourceUploadNoItemRunnable(this, context, url, entity, callback)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to every registered change listener, synchronously on the caller's thread.
     */
    public void notifyListChanged(List<Resource> removeList) {
        for (ResourceChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onListChanged(removeList);
            }
        }
    }

    /**
     * Sends the same body as submitCourses, destination catalogId included, but the destination is
     * not passed to onStart or to the runnable.
     */
    public void moveCourses(Context context, Resource dstFolder, List<Resource> resources, RequestCallback callback) {
        if (LoginManager.getInstance(context).isLoggedIn()) {
            context = context.getApplicationContext();
            String url = ApiUrls.getMoveCoursesUrl();
            try {
                JSONArray arr = new JSONArray();

                for (Resource res : resources) {
                    Object contents = res.getContents();
                    JSONObject entry = new JSONObject();

                    if (contents instanceof Clazz) {
                        entry.put("type", 1);
                        Clazz clazz = (Clazz) contents;
                        entry.put("courseId", clazz.course.id);
                        entry.put("classId", clazz.id);
                        arr.put(entry);
                    } else if (contents instanceof Course) {
                        entry.put("type", 0);
                        entry.put("courseId", ((Course)contents).id);
                        entry.put("classId", 0);
                        arr.put(entry);
                    }
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("catalogId", new StringBody("" + ResourceUtils2.getFolderInfo(dstFolder).getCfid(), Charset.forName("UTF-8")));
                entity.addPart("myCourseIds", new StringBody(arr.toString(), Charset.forName("UTF-8")));

                if (callback != null) {
                    // onStart receives null, unlike in submitCourses.
                    callback.onStart(null);
                }
                new Thread(new ResourcePostRunnable(this, context, url, entity, callback)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards to every registered change listener, synchronously on the caller's thread.
     */
    public void notifyChanged() {
        for (ResourceChangeListener listener : changeListeners) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * The singleton keeps each listener referenced until removeChangeListener is called with it.
     */
    public void addChangeListener(ResourceChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ResourceChangeListener listener) {
        changeListeners.remove(listener);
    }

    public ResourceProvider getProvider() {
        return provider;
    }

    public void setProvider(ResourceProvider provider) {
        this.provider = provider;
    }

    /**
     * Same effect as setProvider(null).
     */
    public void clearProvider() {
        this.provider = null;
    }

    /**
     * loadMyCourses calls onLoadStart on the caller's thread before the load thread begins.
     */
    public interface LoadListener {
        public void onLoadStart();
        public void onLoaded(List<Resource> courses);
    }

    /**
     * refreshChannels calls onRefresh on the caller's thread before the request thread begins.
     */
    public interface SyncListener {
        public void onRefresh();
        public void onMessage(String message);
        public void onLoaded(List<Resource> resources, String errorMsg);
    }

    /**
     * Depending on the operation, onStart receives the selected resource, the destination folder,
     * or null.
     */
    public interface RequestCallback {
        public void onStart(Resource resource);
        public void onFinish(Resource resource, Result result);
    }

    /**
     * Each method is called by the notify method of the same name, once for every registered
     * listener.
     */
    public interface ResourceChangeListener {
        public void onRemoved(Resource resource);
        public void onSubResourcesChanged(Resource parent, List<Resource> children);
        public void onReplaced(Resource oldResource, Resource newResource);
        public void onListChanged(List<Resource> removeList);
        public void onChanged();
    }

    public interface StateCallback {
        public void onResult(boolean result);
    }

    /**
     * Lets another component expose its current resource list and root through setProvider.
     */
    public interface ResourceProvider {
        List<Resource> getResources();

        Resource getRootResource();
    }
}
