/*
 * Handles the request that subscribeResource starts: it shows a loading message first and
 * afterwards parses the server's JSON reply. A reply with result 1 and a parsable msg resource
 * gets added to folder storage. The resource is also recorded in the app or RSS collection when
 * absent, status 1 is reported to the page, the pending download is resumed, and the button is
 * marked downloading. A reply with a msg that cannot be parsed into a resource reports nothing,
 * and every other reply reports status 0 using the resource parsed from the request. All of this
 * is skipped once the fragment is released.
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
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SubscribeTask extends TaskCallback2 {
    final SubscriptDownloadProtocol protocol;
    final String[] loadingMessages;
    final Resource resource;

    SubscribeTask(SubscriptDownloadProtocol protocol, String[] loadingMessages, Resource resource) {
        this.protocol = protocol;
        this.loadingMessages = loadingMessages;
        this.resource = resource;
    }

    @Override
    public void onPreExecute() {
        // LoadingMessages holds one entry, which is either the page's loadingMsg or the default
        // set in subscribeResource.
        if (this.protocol.fragment != null && !this.protocol.fragment.isReleased()) {
            this.protocol.webClient.showLoading(this.loadingMessages[0]);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Because the released check wraps the whole callback, a reply arriving after release
        // changes neither the UI nor local storage, and the page gets no result.
        if (this.protocol.fragment != null && !this.protocol.fragment.isReleased()) {
            this.protocol.webClient.hideLoading();
            if (result != null) {
                JSONObject dataJson = null;
                try {
                    // The result is read as the response body string. Malformed JSON leaves
                    // dataJson null, which falls through to the status-0 report.
                    dataJson = new JSONObject((String) result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // OptInt returns 0 when "result" is missing, so only an explicit 1 counts as
                // success. A missing msg object also falls through to the status-0 report.
                if (dataJson != null && dataJson.optInt("result") == 1) {
                    JSONObject msgJson = dataJson.optJSONObject("msg");
                    if (msgJson != null) {
                        Resource serverResource = ResourceParser.toResource(msgJson);
                        // When msg cannot be parsed into a resource, the callback ends without
                        // sending any result to the page, unlike the other failure paths.
                        if (serverResource == null) {
                            return;
                        }
                        // SubscribeTaskCallback refreshes the subscription list once this add
                        // completes.
                        FolderRefreshManager.getInstance().addResource(this.protocol.appContext, serverResource, -1L, new SubscribeTaskCallback(this), null, null);
                        // Only AppInfo and RssCollectionsInfo resources are also stored in a
                        // collection manager, and other types go only to the folder. The contains
                        // checks keep a repeated subscription from adding a duplicate entry.
                        Object resourceInfo = ResourceUtils.getResourceInfo(serverResource);
                        if (resourceInfo instanceof AppInfo) {
                            AppInfo appInfo = (AppInfo) resourceInfo;
                            // The app collection is chosen by the catalog id of the server
                            // resource.
                            AppCollectionManager appManager = AppCollectionManager.getInstance(this.protocol.getContext(), serverResource.getCataid());
                            if (!appManager.contains(appInfo.getAid(), appInfo.getOwner(), appInfo.getUnitId())) {
                                appManager.add(appInfo);
                            }
                        } else if (resourceInfo instanceof RssCollectionsInfo) {
                            RssCollectionsInfo rssCollectionsInfo = (RssCollectionsInfo) resourceInfo;
                            RssCollectionsManager rssManager = RssCollectionsManager.getInstance(this.protocol.getContext());
                            if (!rssManager.contains(rssCollectionsInfo.getSiteId(), rssCollectionsInfo.getUnitId(), rssCollectionsInfo.getOwner())) {
                                rssManager.add(rssCollectionsInfo);
                            }
                        }
                        // The page gets the server resource's key and cataid with status 1, for
                        // example {"key":"k1", "cataid":"c2", "status":1}.
                        this.protocol.sendResult("CLIENT_SUBSCRIBE_RES", String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", new Object[]{serverResource.getKey(), serverResource.getCataid(), Integer.valueOf(1)}));
                        // DownloadTask is the task that prepareDownload found or created. A failed
                        // resume only shows a toast, and the button is still marked downloading
                        // below.
                        if (this.protocol.downloadManager != null) {
                            try {
                                this.protocol.downloadManager.resumeTask(this.protocol.downloadTask);
                            } catch (Exception e) {
                                ToastUtils.showToast(this.protocol.activity, "下载链接异常！！");
                                e.printStackTrace();
                            }
                        }
                        // MarkDownloading also opens the download center and shows the added
                        // toast.
                        this.protocol.markDownloading();
                        return;
                    }
                }
            }
            // This failure report uses the key and cataid parsed from the request, because no
            // server resource exists on this path.
            this.protocol.sendResult("CLIENT_SUBSCRIBE_RES", String.format("{\"key\":\"%s\", \"cataid\":\"%s\", \"status\":%d}", new Object[]{this.resource.getKey(), this.resource.getCataid(), Integer.valueOf(0)}));
        }
    }
}
