/*
 * Coordinates topic and folder actions through a single shared instance. The delete, top, choice
 * and folder methods each require a logged-in user. Each builds an ApiUrls URL, calls the
 * callback's start method, then starts a new Thread running a task. That task loads the URL and
 * posts a poster to mainHandler, which calls the callback's loaded method. requestTopicAction
 * instead reports through notifyProgress to registered TopicListeners, and loadingTopicIds blocks
 * repeat requests for the same topic. The other notify methods call listeners directly on the
 * caller's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.Result;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TopicManager {

    /**
     * Receives topic events. onProgress arrives through the handler. The other events arrive
     * synchronously from the notify methods.
     */
    public interface TopicListener {

        public void onProgress(int topicId, int state);

        public void onTopicUpdated(Topic topic);

        public void onTopicRemoved(Topic topic);

        public void onTopicMoved(Topic topic);

        public void onTopicFlagged(Topic topic);

    }

    /**
     * onTopicStart is called before the request thread starts. onTopicLoaded is called later with
     * the Result on the handler thread.
     */
    public interface TopicCallback {

        public void onTopicStart(Topic topic);

        public void onTopicLoaded(Topic topic, Result result);

    }

    /**
     * Follows the same start-then-loaded sequence for folder loads.
     */
    public interface FolderCallback {

        public void onFolderStart(TopicFolder folder);

        public void onFolderLoaded(TopicFolder folder, Result result);

    }

    /**
     * Receives named integer properties broadcast through notifyStateChanged.
     */
    public interface StateListener {
        public void onStateChanged(String property, int value);
    }

    /**
     * Created eagerly when the class is initialised, so getInstance never returns null.
     */
    private static TopicManager instance = new TopicManager();

    /**
     * A Handler built without a Looper binds to the thread that initialises this class. Every
     * poster and progress task runs on that thread.
     */
    Handler mainHandler = new Handler();

    /**
     * Holds the ids of topics with a request in flight. An id is added in requestTopicAction and
     * removed by TopicStatusTask after it reports.
     */
    Set<Integer> loadingTopicIds = new HashSet<Integer>();

    /**
     * A HashSet, so adding the same listener twice registers it once and it is notified once.
     */
    Set<TopicListener> topicListeners = new HashSet<TopicListener>();
    private Set<StateListener> stateListeners = new HashSet<StateListener>();

    public static TopicManager getInstance() {
        return instance;
    }

    //////////// 帖子管理相关方法

    public void startTopicBody(Activity activity, Group group, Topic topic, ArrayList<TopicFolder> folders) {
        // Request code 0 means a plain start with no result expected.
        startTopicBodyForResult(activity, group, topic, folders, 0);
    }

    /**
     * Packs the topic, group and folder list into one Bundle stored under "args" for
     * TopicBodyActivity to read.
     */
    public void startTopicBodyForResult(Activity activity, Group group, Topic topic, ArrayList<TopicFolder> folders, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("topic", topic);
        bundle.putParcelable("groupInfo", group);
        bundle.putParcelableArrayList("folderlist", folders);
        Intent intent = new Intent(activity, TopicBodyActivity.class);
        intent.putExtra("args", bundle);
        // Zero is the marker for a plain startActivity, so callers cannot use 0 as a real request
        // code.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // 进度通知

    public void notifyProgress(int topicId, int state) {
        // Posting moves delivery to the handler's thread even when this is called from a worker,
        // as TopicStatusTask does.
        mainHandler.post(new ProgressNotifyTask(this, topicId, state));
    }

    /**
     * Calls each listener directly on the calling thread, in HashSet order, which is unspecified.
     */
    public void notifyTopicUpdated(Topic topic) {
        Iterator<TopicListener> it = topicListeners.iterator();
        while (it.hasNext()) {
            TopicListener listener = it.next();
            if (listener != null) {
                listener.onTopicUpdated(topic);
            }
        }
    }

    public void notifyTopicRemoved(Topic topic) {
        Iterator<TopicListener> it = topicListeners.iterator();
        while (it.hasNext()) {
            TopicListener listener = it.next();
            if (listener != null) {
                listener.onTopicRemoved(topic);
            }
        }
    }

    public void notifyTopicMoved(Topic topic) {
        Iterator<TopicListener> it = topicListeners.iterator();
        while (it.hasNext()) {
            TopicListener listener = it.next();
            if (listener != null) {
                listener.onTopicMoved(topic);
            }
        }
    }

    public void notifyTopicFlagged(Topic topic) {
        Iterator<TopicListener> it = topicListeners.iterator();
        while (it.hasNext()) {
            TopicListener listener = it.next();
            if (listener != null) {
                listener.onTopicFlagged(topic);
            }
        }
    }

    //////////// 帖子操作方法

    public void deleteTopic(Context context, Group group, Topic topic, TopicCallback callback) {
        // When the user is not logged in, nothing happens. The callback is not called at all, not
        // even onTopicStart.
        if (LoginManager.getInstance(context).isLogin()) {
            UserInfo ui = LoginManager.getInstance(context).getUserInfo();
            Context appContext = context.getApplicationContext();
            // Group ids are stored as strings and parsed here. A non-numeric id throws
            // NumberFormatException before any callback fires.
            String url = ApiUrls.getDeleteTopicUrl(ui.getId(), Integer.parseInt(group.getId()), topic.getId());
            if (callback != null) {
                callback.onTopicStart(topic);
            }
            // The TopicLoadTask posts its Result back through mainHandler when it finishes.
            new Thread(new TopicLoadTask(this, appContext, url, callback, topic)).start();
        }
    }

    // 置顶或取消置顶帖子

    public void setTopicTop(Context context, Topic topic, TopicCallback callback) {
        if (LoginManager.getInstance(context).isLogin()) {
            UserInfo ui = LoginManager.getInstance(context).getUserInfo();
            Context appContext = context.getApplicationContext();
            // Toggles the top flag from its current value. For example, top 0 chooses the set-top
            // URL, and any other value, such as 1, chooses the cancel URL.
            String url = (topic.getTop() == 0) ? ApiUrls.getSetTopUrl(topic.getId(), ui.getId()) : ApiUrls.getCancelTopUrl(topic.getId(), ui.getId());
            if (callback != null) {
                callback.onTopicStart(topic);
            }
            // The topic's top field is not changed here. The callback must update it from the
            // Result.
            new Thread(new TopicRefreshTask(this, appContext, url, callback, topic)).start();
        }
    }

    // 用户手工加精、取消精华帖

    public void setTopicChoice(Context context, Topic topic, TopicCallback callback) {
        if (LoginManager.getInstance(context).isLogin()) {
            UserInfo ui = LoginManager.getInstance(context).getUserInfo();
            Context appContext = context.getApplicationContext();
            // Toggles the choice flag the same way. A choice of 0 sets it, and any other value
            // cancels it.
            String url = (topic.getChoice() == 0) ? ApiUrls.getSetChoiceUrl(topic.getId(), ui.getId()) : ApiUrls.getCancelChoiceUrl(topic.getId(), ui.getId());
            if (callback != null) {
                callback.onTopicStart(topic);
            }
            // The choice request runs through TopicFavorTask.
            new Thread(new TopicFavorTask(this, appContext, url, callback, topic)).start();
        }
    }

    // 同一帖子的请求未完成前不重复发送

    public void requestTopicAction(Context context, int topicId, int favorState) {
        if (LoginManager.getInstance(context).isLogin()) {
            UserInfo ui = LoginManager.getInstance(context).getUserInfo();
            // If this topic already has a request in flight, the call is dropped silently. For
            // example, two quick taps on topic 42 send one request.
            if (loadingTopicIds.contains(topicId) == false) {
                loadingTopicIds.add(topicId);
                // favorState 0 selects the action URL, and any other value selects the cancel URL.
                // TopicStatusTask later reports the new state.
                String url = (favorState == 0) ? ApiUrls.getTopicActionUrl(topicId, ui.getId()) : ApiUrls.getCancelTopicActionUrl(topicId, ui.getId());
                Context appContext = context.getApplicationContext();
                new Thread(new TopicStatusTask(this, appContext, url, favorState, topicId)).start();
            }
        }
    }

    //////////// 文件夹操作方法

    public void loadFolder(Context context, String groupId, TopicFolder folder, FolderCallback callback) {
        if (LoginManager.getInstance(context).isLogin()) {
            Context appContext = context.getApplicationContext();
            // The folder id is turned into text by concatenation and passed to ApiUrls with the
            // caller's context.
            String url = ApiUrls.getFolderUrl(context, groupId, "" + folder.getId());
            if (callback != null) {
                callback.onFolderStart(folder);
            }
            new Thread(new FolderLoadTask(this, appContext, url, callback, folder)).start();
        }
    }

    /////////////// 消息、监听方法

    public void addTopicListener(TopicListener listener) {
        // Listeners stay registered until removed, and this singleton keeps a reference to each
        // one until then.
        topicListeners.add(listener);
    }

    public void removeTopicListener(TopicListener listener) {
        topicListeners.remove(listener);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    // 通知属性变化

    public void notifyStateChanged(String property, int value) {
        // Calls each state listener synchronously on the caller's thread.
        Iterator<StateListener> it = stateListeners.iterator();
        while (it.hasNext()) {
            StateListener listener = it.next();
            if (listener != null) {
                listener.onStateChanged(property, value);
            }
        }
    }

}
