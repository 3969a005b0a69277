/*
 * Keeps the user's stored resources in step with their cloud copy, as a bound Android service
 * whose LocalBinder is the entry point for pages. A local add, delete or move first changes the
 * local stores (ResourceDao2 and the app and RSS collection managers). It then becomes an
 * RssActionHistory record, held both in the in-memory pendingActions queue and as a row in
 * historyDao, so unsent actions outlive the process. A record is sent at once by pushHttpRequest
 * or pushNextAction, or after a CloudSyncTask finishes and SyncCompleteCallback drains the queue.
 * AddResultCallback then deletes the stored row or requeues the record, depending on the result
 * code.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.store.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.RssActionHistory;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCollectionsInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssUserConfig;
import com.elnoren.mobile.shuxiangjinghu.rss.CloudSyncTask;
import com.elnoren.mobile.shuxiangjinghu.rss.HttpPostTask;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssActionHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.rss.store.ReadStateStore;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * onCreate must run before any binder call, because every field that LocalBinder and ActionSync
 * read is set there.
 */
public class ResourceCloudService extends Service {
    public static final String TAG = ResourceCloudService.class.getName();
    private LocalBinder binder = new LocalBinder();

    private Context context;
    private RssCollectionsManager collectionsManager;
    private ActionSync actionSync;
    private RssActionHistoryDao historyDao;
    private ReadStateStore syncStateDao;
    private final String logTag = ResourceCloudService.class.getSimpleName();
    /**
     * Told onSyncStarted when stored histories exist at sync time, and onSyncFinished when a sync
     * task reports true; emptied in onDestroy.
     */
    private Set<SyncListener> syncListeners;

    // 上一次分配的时间戳，用作 action 的 ID
    private  long lastTimestamp = 0L;


    @Override
    public IBinder onBind(Intent intent) {
        // The same binder goes to every client, so all bound pages share one ActionSync and one
        // pending queue.
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        collectionsManager = RssCollectionsManager.getInstance(this);
        historyDao = RssActionHistoryDao.getInstance(this);
        syncStateDao = ReadStateStore.getInstance(context);
        actionSync = new ActionSync();
        syncListeners = new HashSet<ResourceCloudService.SyncListener>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        syncListeners.clear();
    }

    public class LocalBinder extends Binder {
        /**
         * Loads this user's stored histories into the queue; syncFromCloud decides whether a task
         * starts or only listeners are told.
         */
        public void syncNow(int block) {
            actionSync.syncFromCloud(block);
        }

        /**
         * overrideLocal true drops every stored and queued history and runs as a first sync; false
         * keeps them and runs a normal sync.
         */
        public void syncWithForce(boolean overrideLocal, int block){
            actionSync.onSyncResult(overrideLocal, block);
        }

        public void addResource(IResourceInfo res) {
            // -1 means no custom folder, so no folder count is changed.
            addResourceToFolder(res, -1L);
        }

        public void addResourceToFolder(IResourceInfo res, long cfid){
            actionSync.addResource(res, cfid);
        }

        /**
         * The online variants pass saveLocal true, so the app or RSS collection store is updated
         * before the action is queued.
         */
        public void addResourceOnline(Resource res){
            actionSync.addResourceRecord(res,true);
        }

        /**
         * Deletes the row from ResourceDao2, then queues a delete without touching the collection
         * managers.
         */
        public void removeResourceItem(IResourceInfo res){
            actionSync.removeResource(res);
        }

        public void removeResourceOnline(Resource res){
            actionSync.removeResourceRecord(res, true);
        }

        /**
         * moveto true queues action 3 (move) instead of 2 (delete); the local collection entry is
         * removed in both cases when it exists.
         */
        public void updateResourceOnline(Resource res, boolean moveto){
            actionSync.updateResourceRecord(res, true, moveto);
        }

        // The pages name the same actions on a stored resource in several ways; each hands on to
        // the record calls above.

        public void addResource(Resource res) {
            addResourceOnline(res);
        }

        public void onResourceAdded(Resource res) {
            addResourceOnline(res);
        }

        public void onResourceSaved(Resource res) {
            addResourceOnline(res);
        }

        public void removeResource(Resource res) {
            removeResourceOnline(res);
        }

        public void removeResource(IResourceInfo res) {
            removeResourceItem(res);
        }

        /** Syncs with the cloud now (block: the resource type to sync). */
        public void startSync(int block) {
            syncNow(block);
        }

        /** Syncs with the cloud; overrideLocal replaces the stored resources with the cloud's. */
        public void requestSync(boolean overrideLocal, int block) {
            syncWithForce(overrideLocal, block);
        }

        public void onResourceRemoved(Resource res) {
            removeResourceOnline(res);
        }

        /** mine: the user created the resource (deleting it rather than unsubscribing). */
        public void onResourceRemoved(Resource res, boolean mine) {
            removeResourceOnline(res);
        }

        public void onResourceDeleted(Resource res) {
            removeResourceOnline(res);
        }

        public void cancelSubscribe(Resource res, boolean mine) {
            removeResourceOnline(res);
        }

        public void updateResource(Resource res, boolean moveto) {
            updateResourceOnline(res, moveto);
        }

        /**
         * myFolder is not read and moveto is always false, so this removes the local entry and
         * queues action 2.
         */
        public void onResourceUpdated(Resource res, boolean myFolder) {
            updateResourceOnline(res, false);
        }

        /**
         * Returns the service's own set rather than a copy, so changes made through it change who
         * is notified.
         */
        public  Set<ResourceCloudService.SyncListener> getSyncListeners() {
            return syncListeners;
        }

        public void addSyncListener(ResourceCloudService.SyncListener listener) {
            syncListeners.add(listener);
        }

        public void removeSyncListener(ResourceCloudService.SyncListener listener) {
            syncListeners.remove(listener);
        }
    }

    /**
     * Gives a strictly increasing ID, even for several calls in one millisecond or after the clock
     * steps back. With lastTimestamp 1700 and the clock at 1700 (or 1650), the result is 1701 and
     * lastTimestamp becomes 1701. IDs are unique only within this service instance, since
     * lastTimestamp starts at 0.
     */
    private long nextTimestamp() {
        long ts = System.currentTimeMillis();
        if(lastTimestamp >= ts) {
            ts = lastTimestamp + 1L;
        }
        lastTimestamp = ts;
        return ts;
    }

    /**
     * Owns the pending queue and the two tasks; every binder call ends here. Each enqueue is
     * paired with historyDao.insert, but removal from the queue before a send leaves the row in
     * place until AddResultCallback deletes it.
     */
    private class ActionSync {
        private ConcurrentLinkedQueue<RssActionHistory> pendingActions;
        private HttpPostTask httpTask;
        /**
         * Only one sync runs at a time: startSync does nothing while this is non-null and not
         * FINISHED, and both push methods send nothing during that time.
         */
        private CloudSyncTask syncTask;

        public ActionSync() {
            pendingActions = new ConcurrentLinkedQueue<RssActionHistory>();
        }

        public void syncFromCloud(int block){
            // Guests, recognised by the name "guest", never sync.
            UserInfo usrinfo = LoginManager.getInstance(context).getUserInfo();
            if (!"guest".equals(usrinfo.getName())) {
                // The queue is rebuilt from historyDao for this user, so unsent actions from
                // earlier runs come back.
                pendingActions.clear();
                List<RssActionHistory> list = historyDao.getHistories(usrinfo.getId());
                if (list != null && list.size() > 0) {
                    pendingActions.addAll(list);

                    // With stored histories, the listeners are told and no task is started here;
                    // startSync(false, ...) runs from this branch only when syncListeners is null.
                    if (syncListeners != null) {
                        Iterator<SyncListener> it = syncListeners.iterator();
                        while (it.hasNext()) {
                            SyncListener i = it.next();
                            i.onSyncStarted();
                        }

                    }else{
                        startSync(false, block);
                    }
                }else{
                    // 首次同步
                    startSync(true, block);
                }
            }
        }

        public void onSyncResult(boolean overwrite, int block) {
            if(overwrite){
                // The clear takes no user argument, and pending local changes are discarded before
                // the first sync runs.
                historyDao.clear();

                pendingActions.clear();

                startSync(true, block);
            }else{
                startSync(false, block);
            }
        }

        private void startSync(boolean firstsync, int block) {
            // A call made while a sync is running is dropped, not deferred.
            if (syncTask == null || syncTask.getStatus() == MyAsyncTask.Status.FINISHED) {

                boolean synced = false;
                UserInfo usrinfo = LoginManager.getInstance(context).getUserInfo();
                if (!"guest".equals(usrinfo.getName())) {
                    // syncOnce runs before the task is built, so add records for the local
                    // collections are already queued when SyncCompleteCallback drains the queue.
                    synced = syncOnce(usrinfo.getUnitId(), usrinfo.getId());

                    syncTask = new CloudSyncTask(context);
                    syncTask.setCallback(new SyncCompleteCallback(firstsync));
                    syncTask.setCollectionsManager(collectionsManager);
                    // The third param is "true" unless this is a first sync for which syncOnce
                    // queued nothing. For example, first sync with collectionsSynced 0 gives
                    // "true", first sync with it already 1 gives "false", and any normal sync
                    // gives "true". block goes as its decimal string.
                    String[] params = new String[]{usrinfo.getUnitId(), usrinfo.getId(),
                            String.valueOf(synced || !firstsync) , ""+block};
                    syncTask.execute(params);
                }
            }
        }

        /**
         * Returns true only on the call that first marks this user's collections as synced. A
         * missing config is built with status 1 and counts 0, and it is saved only when that first
         * marking happens.
         */
        private boolean syncOnce(String unitId, String userId) {
            boolean rs = false;
            if (syncStateDao != null) {
                RssUserConfig bean = syncStateDao.getConfig(userId);
                if (bean == null) {
                    bean = new RssUserConfig();
                    bean.setStatus(1);
                    bean.setCollectionsSynced(0);
                    bean.setUserId(userId);
                    bean.setSyncCount(0);
                }

                if (bean.getCollectionsSynced() == 0) {
                    addCollectionRecords(unitId, userId);
                    bean.setCollectionsSynced(1);
                    syncStateDao.saveConfig(bean);
                    rs = true;
                }
            }

            return rs;
        }

        /**
         * Queues one add per local RSS collection, with no duplicate check. These records carry
         * schoolId, type and bookname, which the other enqueue paths do not set, and they get no
         * ID from nextTimestamp.
         */
        public void addCollectionRecords(final String unitId, final String userId) {
            if (collectionsManager != null) {
                List<RssCollectionsInfo> list = collectionsManager.getCollections(unitId, userId);
                if (list != null) {
                    for (RssCollectionsInfo n : list) {
                        RssActionHistory item = new RssActionHistory();
                        item.setAction(1); // 添加
                        item.setUuid(n.getSiteId());
                        item.setType(n.getResourceType());
                        item.setSchoolId(unitId);
                        item.setOwner(userId);
                        item.setBookname(n.getSiteName());
                        item.setActionType(0);

                        pendingActions.add(item);
                        historyDao.insert(item);
                    }
                }
            }
        }

        // 本地添加，标志上传
        public void addResource(IResourceInfo iRes, long cfid) {
            UserInfo u = LoginManager.getInstance(context).getUserInfo();
            Resource res = ResourceUtils.toResource(iRes, u);
            // A null conversion leaves everything unchanged and queues nothing.
            if (res != null) {
                res.setCfid(cfid);
                // The order is taken before the existence check, so it is computed even when the
                // row already exists and is not inserted.
                int order = ResourceDao2.getInstance(context).getNewOrder();
                res.setOrder(order);
                if(!ResourceDao2.getInstance(context).exists(res.getOwner(), res.getUnitId(),
                        res.getKey(), res.getCataid())) {
                    ResourceDao2.getInstance(context).insert(res);
                }
                if(cfid != -1L){
                    // 更新所在自定义目录的条目数
                    Resource folder = ResourceDao2.getInstance(context).getResource(u, String.valueOf(cfid), "100000017");
                    if(folder != null){
                        FolderInfo folderinfo = ResourceUtils.toFolderInfo(folder);
                        // The count rises by one on every call with a folder, whether or not the
                        // insert above ran.
                        folderinfo.setSubsCount(folderinfo.getSubsCount() + 1);
                        ResourceDao2.getInstance(context).update(ResourceUtils.folderToResource(folderinfo));
                    }
                }
                // saveLocal is false because the resource was just written to ResourceDao2 and the
                // collection managers are left alone.
                addResourceRecord(res, false);
            }
        }

        // 本地添加
        public void addResourceRecord(Resource res, boolean saveLocal) {
            // toInfo picks the store: an AppInfo goes to the AppCollectionManager for its
            // category, and an RssCollectionsInfo to RssCollectionsManager. Any other type is only
            // queued. Both stores add only when the entry is absent, so repeated calls add nothing
            // twice.
            if (saveLocal) {
                Object obj = ResourceUtils.toInfo(res);
                if (obj instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) obj;
                    AppCollectionManager appManager = AppCollectionManager.getInstance(context,
                            appInfo.getCataId());
                    if (!appManager.exists(appInfo.getAid(), appInfo.getOwner(),
                            appInfo.getUnitId())) {
                        appManager.add(appInfo);
                    }

                }else if(obj instanceof  RssCollectionsInfo){
                    RssCollectionsInfo info = (RssCollectionsInfo) obj;
                    RssCollectionsManager manager = RssCollectionsManager.getInstance(context);
                    if(!manager.contains(info.getSiteId(), info.getUnitId(), info.getOwner())){
                        manager.add(info);
                    }
                }
            }

            // A logged-out user keeps the local change, but nothing is queued or sent.
            if(LoginManager.getInstance(context).isLoggedOut()){
                return;
            }

            RssActionHistory item = new RssActionHistory();
            item.setAction(1); // 添加
            item.setId(nextTimestamp());
            item.setUuid(res.getKey());
            item.setActionType(0);
            item.setOwner(res.getOwner());

            // Matches a pending record on key and action. Each new record here has actionType 0,
            // so a match is replaced only when its actionType differs. A match with actionType 0
            // stays, and the new record with its fresh ID is dropped.
            RssActionHistory temp = null;
            Iterator<RssActionHistory> it = pendingActions.iterator();
            while (it.hasNext()){
                RssActionHistory i = it.next();
                if (i.getUuid().equals(item.getUuid()) && i.getAction() == item.getAction()) {
                    temp = i;
                    break;
                }
            }

            if (temp != null) {
                if (temp.getActionType() != item.getActionType()) {
                    // 替换状态不同的旧记录
                    pendingActions.remove(temp);
                    historyDao.delete(temp.getUuid(), temp.getOwner(), temp.getAction());

                    pendingActions.add(item);
                    historyDao.insert(item);
                }
            } else {
                pendingActions.add(item);
                historyDao.insert(item);
            }

            // Sends the queued action for res's key, building its URL from res.
            pushHttpRequest(res);
        }

        // type 用于区分各个category
        public void addRecord(String cataId, String dxid, String extra, int type){
            // Unlike addResourceRecord, this path checks the guest name and stores its own type
            // and category data, so pushNextAction can build the URL without a Resource.
            UserInfo usrinfo = LoginManager.getInstance(context).getUserInfo();
            if (!"guest".equals(usrinfo.getName())) {
                RssActionHistory item = new RssActionHistory();
                item.setAction(1); // 添加
                item.setId(nextTimestamp());
                // Type 5 keeps cataId, types other than 0, 5 and 10 also keep dxid, and 0 and 10
                // keep only the key. pushNextAction sends 0 and 10 to the item URL and every other
                // type to the record URL.
                if(type == 5){
                    item.setCataId(cataId);
                    item.setUuid(dxid);
                    item.setType(5);
                }else if(type != 10 && type != 0){
                    item.setDxid(dxid);
                    item.setUuid(dxid);
                    item.setType(type);
                }else {
                    item.setUuid(dxid);
                    item.setType(type);
                }
                item.setActionType(0);
                item.setOwner(usrinfo.getId());

                RssActionHistory temp = null;
                Iterator<RssActionHistory> it = pendingActions.iterator();
                while (it.hasNext()){
                    RssActionHistory i = it.next();
                    if (i.getUuid().equals(item.getUuid()) && i.getAction() == item.getAction()) {
                        temp = i;
                        break;
                    }
                }

                if (temp != null) {
                    if (temp.getActionType() != item.getActionType()) {
                        // 替换状态不同的旧记录
                        pendingActions.remove(temp);
                        historyDao.delete(temp.getUuid(), temp.getOwner(), temp.getAction());

                        pendingActions.add(item);
                        historyDao.insert(item);
                    }
                } else {
                    pendingActions.add(item);
                    historyDao.insert(item);
                }

                // pushNextAction polls the queue head, which may be an older record rather than
                // the one just added.
                pushNextAction();
            }
        }

        // 本地删除，标志上传
        public void removeResource(IResourceInfo iRes) {
            Resource res = ResourceUtils.toResource(iRes, LoginManager.getInstance(context).getUserInfo());
            if (res != null) {
                // Deletes from ResourceDao2 only when the row exists; the delete action is queued
                // in either case.
                if(ResourceDao2.getInstance(context).exists(res.getOwner(), res.getUnitId(),
                        res.getKey(), res.getCataid())) {
                    ResourceDao2.getInstance(context).delete(res.getOwner(), res.getUnitId(),
                            res.getKey(), res.getCataid());
                }
                removeResourceRecord(res, false);
            }
        }

        // 本地删除, 标志上传
        private void removeResourceRecord(Resource res, boolean saveLocal) {
            // A plain removal is a non-move update, so it queues action 2.
            updateResourceRecord(res, saveLocal, false);
        }

        // 本地更新添加
        private void updateResourceRecord(Resource res, boolean saveLocal, boolean moveto){
            if (saveLocal) {
                Object obj = ResourceUtils.toInfo(res);
                if (obj instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) obj;
                    AppCollectionManager appManager = AppCollectionManager.getInstance(context,
                            appInfo.getCataId());
                    if (appManager.exists(appInfo.getAid(), appInfo.getOwner(),
                            appInfo.getUnitId())) {
                        appManager.delete(appInfo.getAid(),
                                appInfo.getOwner(), appInfo.getUnitId());
                    }

                }else if(obj instanceof  RssCollectionsInfo){
                    RssCollectionsInfo info = (RssCollectionsInfo) obj;
                    RssCollectionsManager manager = RssCollectionsManager.getInstance(context);
                    if(manager.contains(info.getSiteId(), info.getUnitId(), info.getOwner())){
                        manager.delete(info.getSiteId(), info.getUnitId(), info.getOwner());
                    }
                }
            }

            if(LoginManager.getInstance(context).isLoggedOut()){
                return;
            }

            RssActionHistory item = new RssActionHistory();
            // Removal also goes through here, so the local entry is deleted for both a move and a
            // delete.
            if(moveto){
                item.setAction(3); // 移动
            }else {
                item.setAction(2); // 删除
            }
            item.setId(nextTimestamp());
            item.setUuid(res.getKey());
            item.setOwner(res.getOwner());
            item.setActionType(0);

            // Here a pending record matches on key and type rather than on action, so a pending
            // add for the same key can match. The new record's type is never set in this method,
            // so it keeps whatever RssActionHistory starts with. A replaced row is deleted by ID.
            RssActionHistory temp = null;
            Iterator<RssActionHistory> it = pendingActions.iterator();
            while (it.hasNext()){
                RssActionHistory i = it.next();
                if (i.getUuid().equals(item.getUuid())
                        && i.getType() == item.getType()) {
                    temp = i;
                    break;
                }
            }

            if (temp != null) {
                if (temp.getActionType() != item.getActionType()) {
                    // 替换状态不同的旧记录
                    pendingActions.remove(temp);
                    historyDao.deleteById(temp.getId());
                    pendingActions.add(item);
                    historyDao.insert(item);
                }
            } else {
                pendingActions.add(item);
                historyDao.insert(item);
            }

            pushHttpRequest(res);
        }

        // type 用于区分各个category
        public void deleteRecord(String cataId, String dxid, int type){
            UserInfo usrinfo = LoginManager.getInstance(context).getUserInfo();
            if (!"guest".equals(usrinfo.getName())) {
                Log.i(logTag, "delete " +dxid);
                RssActionHistory item = new RssActionHistory();
                item.setAction(2); // 删除
                // The field split differs from addRecord: 5, 16 and 17 keep only the key, 0 and 10
                // keep cataId (read by getDeleteItemUrl), and every other type keeps dxid.
                if(type == 5 ||
                        type == 17 ||
                        type == 16){
                    item.setUuid(dxid);
                    item.setType(type);
                }else if(type == 10 || type == 0){
                    item.setCataId(cataId);
                    item.setUuid(dxid);
                    item.setType(type);
                }else {
                    item.setDxid(dxid);
                    item.setUuid(dxid);
                    item.setType(type);
                }

                item.setId(nextTimestamp());
                item.setOwner(usrinfo.getId());
                item.setActionType(0);

                // Same key-and-type match and replacement rule as updateResourceRecord.
                RssActionHistory temp = null;
                Iterator<RssActionHistory> it = pendingActions.iterator();
                while (it.hasNext()){
                    RssActionHistory i = it.next();
                    if (i.getUuid().equals(item.getUuid())
                            && i.getType() == item.getType()) {
                        temp = i;
                        break;
                    }
                }

            if (temp != null) {
                if (temp.getActionType() != item.getActionType()) {
                    // 替换状态不同的旧记录
                    pendingActions.remove(temp);
                    historyDao.deleteById(temp.getId());
                    pendingActions.add(item);
                    historyDao.insert(item);
                }
            } else {
                pendingActions.add(item);
                historyDao.insert(item);
            }

                pushNextAction();
            }
        }

        private void pushHttpRequest(Resource res) {
            // The queued item for res's key is removed before the running-sync check. If a sync is
            // running, the item leaves the queue, but its historyDao row stays and syncFromCloud
            // reloads it.
            RssActionHistory item = null;
            Iterator<RssActionHistory> it = pendingActions.iterator();
            while (it.hasNext()) {
                RssActionHistory i = it.next();
                // Matches on key alone, so the first queued record for the key is sent whatever
                // its action. The URL fields come from res, not from the record.
                if (i.getUuid().equals(res.getKey())) {
                    item = i;
                    break;
                }
            }
            if (item != null) {
                pendingActions.remove(item);
                if(syncTask != null && syncTask.getStatus() != MyAsyncTask.Status.FINISHED){
                    return;
                }

                httpTask = new HttpPostTask();
                httpTask.setCallback(new AddResultCallback(item));
                // The removed item picks the endpoint. Any action value other than 1, 2 or 3 sends
                // nothing.
                if (item.getAction() == 1) {
                    List<NameValuePair> content = new ArrayList<NameValuePair>();
                    content.add(new BasicNameValuePair("content", res.getContent()));
                    httpTask.setContent(content);
                    // src stays 0 when the content is not valid JSON, and optInt also gives 0 when
                    // _source_ is missing.
                    int src = 0;
                    try {
                        JSONObject json = new JSONObject(res.getContent());
                        src = json.optInt("_source_");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    String params = ApiUrls.getAddResourceUrl(res.getOwner(), res.getCataid(),
                        res.getKey(), res.getCfid(), src);

                    httpTask.execute(new String[]{params});
                } else if (item.getAction() == 2) {
                    String params = ApiUrls.getDeleteResourceUrl(res.getOwner(), res.getKey(), res.getCataid());
                    httpTask.execute(new String[]{params});
                } else if (item.getAction() == 3) {
                    String params = ApiUrls.getMoveResourceUrl(res.getKey(), res.getCataid());
                    httpTask.execute(new String[]{params});
                }
            }
        }

        private void pushNextAction() {
            // Same removal rule as pushHttpRequest, but here the head is polled and the URL comes
            // from the item itself.
            RssActionHistory item = pendingActions.poll();
            if (item != null) {
                if(syncTask != null && syncTask.getStatus() != MyAsyncTask.Status.FINISHED){
                    return;
                }

                httpTask = new HttpPostTask();
                httpTask.setCallback(new AddResultCallback(item));
                // 根据类型选取不同的接口
                int type = item.getType();
                // Only actions 1 and 2 are sent here; a polled action 3 record starts no request,
                // and its row stays in historyDao.
                if (item.getAction() == 1) {
                    if(type == 10 || type == 0){
                        String uuid = item.getUuid();
                        String me = LoginManager.getInstance(context).getUserInfo().getName();
                        // When the user is a guest or the key is null, the record has already been
                        // polled and no task runs, so its callback never fires and its row stays.
                        if (!"guest".equals(me) && uuid != null) {
                            String params = ApiUrls.getAddItemUrl(context, uuid);
                            httpTask.execute(new String[]{params});
                        }

                    } else {
                        String uuid = item.getCataId();
                        // An absent cataId is sent as an empty string, and the key falls back to
                        // dxid; when both key fields are null, no request is made.
                        if(uuid == null){
                            uuid = "";
                        }
                        String key = item.getUuid();
                        if(key == null){
                            key = item.getDxid();
                        }

                        if(key != null) {
                            String params = ApiUrls.getAddRecordUrl(context, type, key, uuid);
                            httpTask.execute(new String[]{params});
                        }
                    }
                } else if (item.getAction() == 2) {
                    if(type == 10 || type == 0){
                        String uuid = item.getUuid();
                        String cataId = item.getCataId();
                        String me = LoginManager.getInstance(context).getUserInfo().getName();
                        if (!"guest".equals(me) && uuid != null) {
                            String params = ApiUrls.getDeleteItemUrl(context, cataId, uuid);
                            httpTask.execute(new String[]{params});
                        }

                    } else {
                        String uuid = item.getCataId();
                        if(uuid == null){
                            uuid = "";
                        }
                        String key = item.getUuid();
                        if(key == null){
                            key = item.getDxid();
                        }
                        if(key != null) {
                            String params = ApiUrls.getDeleteRecordUrl(context, type, key, uuid);
                            httpTask.execute(new String[]{params});
                        }
                    }
                }
            }
        }

        class SyncCompleteCallback extends TaskCallback2 {
            /**
             * firstSync only decides whether queued deletes are replayed on the local collections.
             */
            private boolean firstSync = true;

            private SyncCompleteCallback(boolean initial) {
                firstSync = initial;
            }

            @Override
            public void onPostExecute(Object o) {
                boolean result = (Boolean)o;

                // After a normal sync, each queued delete is also applied to the local RSS
                // collections by key, schoolId and owner, before the queue is sent.
                if (!firstSync) {
                    Iterator<RssActionHistory> it = pendingActions.iterator();
                    while (it.hasNext()) {
                        RssActionHistory item = it.next();
                        if (item.getAction() == 2) {
                            collectionsManager.delete(item.getUuid(), item.getSchoolId(), item.getOwner());
                        } else if (item.getAction() == 1) {
                        }
                    }
                }

                // Each pushNextAction call polls one record, so the loop ends once the queue has
                // been emptied.
                while (!pendingActions.isEmpty()) {
                    pushNextAction();
                }

                // Listeners hear onSyncFinished only when the task reports true; on false, no
                // listener is told.
                if (syncListeners != null && result) {
                    Iterator<SyncListener> it = syncListeners.iterator();
                    while (it.hasNext()) {
                        SyncListener i = it.next();
                        i.onSyncFinished();
                    }
                }
            }
        }

        /**
         * Used for add, delete and move sends alike, though its log lines speak only of adds.
         */
        class AddResultCallback extends TaskCallback2 {
            private RssActionHistory history;

            private AddResultCallback(RssActionHistory orig) {
                history = orig;
            }

            @Override
            public void onPostExecute(Object o) {
                // Result 2 keeps the stored row but leaves the record out of the queue, so it
                // comes back only on the next syncFromCloud. Any code other than 0 to 3 does
                // nothing.
                int result = (Integer)o;
                switch (result) {
                    case 0:
                        // 失败，重新放回队列
                        pendingActions.add(history);
                        Log.i(logTag, " cloud sync add failed!");
                        break;
                    case 1:
                        Log.i(logTag, " cloud sync add success!");
                        // 继续执行下一分支，删除本地记录
                    case 3:
                        Log.i(logTag, " cloud sync add failed, already exist!");
                        historyDao.deleteById(history.getId());
                        break;
                    case 2:
                        Log.i(logTag, " cloud sync add failed, unlogin!");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * onSyncStarted fires from syncFromCloud when stored histories exist; onSyncFinished fires
     * from SyncCompleteCallback after a sync reports true.
     */
    public interface SyncListener {
        public void onSyncStarted();
        public void onSyncFinished();
    }
}
