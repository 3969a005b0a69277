/*
 * Handles the reply to the add-subscription request that
 * SubscribeResHandler.executeAddSubscription starts. It shows the page's loading text before the
 * request and hides it after. A reply with result 1 and a msg object becomes a Resource, which is
 * collected into the chosen folder, cached as an app or RSS record, reported to the page with
 * status 1 and followed by a refresh notice. Every other outcome reports status 0, using the key
 * and cataid of the resource sent in the request. It reads webClient, viewerFragment and context
 * from its handler.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCollectionsInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;

import org.json.JSONException;
import org.json.JSONObject;

class AddSubscriptionTask extends com.fanzhou.task.TaskCallback2 {
    final SubscribeResHandler subscribeHandler;
    /**
     * One-element array holding the loading text; only element 0 is read.
     */
    final String[] loadingMsg;
    final long folderId;
    /**
     * Resource parsed from the request payload; its key and cataid identify the item in status-0
     * replies.
     */
    final Resource resource;

    AddSubscriptionTask(SubscribeResHandler subscribeHandler, String[] loadingMsg, long folderId, Resource resource) {
        this.subscribeHandler = subscribeHandler;
        this.loadingMsg = loadingMsg;
        this.folderId = folderId;
        this.resource = resource;
    }

    @Override
    public void onPreExecute() {
        // The loading indicator is touched only while the viewer page is still open, and
        // onPostExecute applies the same check before hiding it.
        if (subscribeHandler.viewerFragment != null && !subscribeHandler.viewerFragment.isPageClosed()) {
            subscribeHandler.webClient.showLoading(loadingMsg[0]);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (subscribeHandler.viewerFragment != null && !subscribeHandler.viewerFragment.isPageClosed()) {
            subscribeHandler.webClient.hideLoading();
        }

        // Four cases skip to the status-0 reply at the end: a null result, text that is not valid
        // JSON, a result other than 1, or a missing msg. For example, {"result":0} gives status 0
        // with the request resource's key.
        if (result != null) {
            JSONObject json = null;
            try {
                json = new JSONObject((String) result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null && json.optInt("result") == 1) {
                JSONObject msg = json.optJSONObject("msg");
                if (msg != null) {
                    // This local comes from the server's msg and shadows the field, so the success
                    // reply carries the server's key and cataid rather than the request's.
                    final Resource resource = ResourceParser.toResource(msg);
                    // If msg cannot be turned into a resource, the method reports status 0 to
                    // the page.
                    if (resource == null) {
                        subscribeHandler.callbackToJs(String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}",
                                this.resource.getKey(), this.resource.getCataid(), Integer.valueOf(0)));
                        return;
                    }
                    // 收藏资源到所选文件夹
                    FolderRefreshManager.getInstance().collectResource(subscribeHandler.context, resource, folderId,
                            new SubscriptionCallback(this), null, null);
                    // 资源 -> APP对象，缓存收藏记录
                    Object commonData = ResourceUtils.toDataObject(resource);
                    // Only AppInfo and RssCollectionsInfo get a local cache record; any other type
                    // is collected but not cached.
                    if (commonData instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) commonData;
                        AppCollectionManager appCache = AppCollectionManager
                                .getInstance(subscribeHandler.context, resource.getCataid());
                        // The exists check on aid, owner and unit id stops a repeated subscription
                        // from adding a second app record.
                        if (!appCache.exists(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId())) {
                            appCache.add(appInfo);
                        }
                    } else if (commonData instanceof RssCollectionsInfo) {
                        RssCollectionsInfo rssChannel = (RssCollectionsInfo) commonData;
                        RssCollectionsManager rssManager = RssCollectionsManager.getInstance(subscribeHandler.context);
                        if (!rssManager.exists(rssChannel.getSiteId(), rssChannel.getUnitId(), rssChannel.getOwner())) {
                            rssManager.insert(rssChannel);
                        }
                    }
                    String jsonTemplate = "{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}";
                    subscribeHandler
                            .callbackToJs(String.format(jsonTemplate, resource.getKey(), resource.getCataid(), Integer.valueOf(1)));

                    // 通知页面刷新
                    WebAppRefresher.getInstance().notifyRefresh(1);
                    // Returning here keeps the status-0 reply below from also being sent after a
                    // success.
                    return;
                }
            }
        }
        String jsonTemplate = "{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}";
        subscribeHandler.callbackToJs(String.format(jsonTemplate, resource.getKey(), resource.getCataid(), Integer.valueOf(0)));
    }
}
