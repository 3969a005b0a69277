/*
 * Background task that loads one page of mixed resources from a URL, marks each item with whether
 * the current user already holds it, and streams the items to a TaskCallback. Channel items get an
 * add state and an absolute logo URL. App items get an added flag from the collection store for
 * their category. The page totals go into a ChannelPage, which the listener receives in
 * onPostExecute. The listener and subscription checker must be set before execution.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssParser;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceLoadTask extends MyAsyncTask<String, IResourceInfo, Void> {

    private TaskCallback listener;
    private Context context;
    private ChannelPage result;
    private int resultCount;

    public RssCollectionsManager getSubscriptionChecker() {
        return subscriptionChecker;
    }

    private RssCollectionsManager subscriptionChecker;

    public ResourceLoadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        String url = params[0];
        // params are [url, resType, isCata]. The last two must be decimal integers, or parseInt
        // throws NumberFormatException.
        int start = Integer.parseInt(params[1]);
        // These two values bound the request: with params {url, "0", "20"}, parseResourceList is
        // asked for start 0 and page size 20.
        int pageSize = Integer.parseInt(params[2]);
        List<IResourceInfo> cataItems = new ArrayList<>();
        resultCount= RssParser.parseResourceList(url, cataItems, start, pageSize);

        result = new ChannelPage();
        result.setTotalCount(resultCount);
        // totalCount is whatever parseResourceList returns, while pageSize counts the items
        // actually parsed, which need not equal the requested page size.
        result.setPageSize(cataItems.size());

        UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
        for (int i = 0; i < cataItems.size(); i++) {
            IResourceInfo resourceInfo = cataItems.get(i);
            // Without a subscription checker no item is marked at all, including app items and
            // channel logos, but every item is still published.
            if (subscriptionChecker != null) {
                if (resourceInfo instanceof RssChannelInfo) {
                    RssChannelInfo channelInfo = (RssChannelInfo) resourceInfo;
                    // 2 when the channel is already in the user's collection, else 0
                    if (subscriptionChecker.query(channelInfo.getUuid(), userInfo.getUnitId(), userInfo.getId()) != null) {
                        channelInfo.setAddState(2);
                    } else {
                        channelInfo.setAddState(0);
                    }
                    String logoUrl = channelInfo.getLogoUrl();
                    // Relative logo paths are prefixed with mainSiteUrl; blank or absolute ones
                    // are kept.
                    if(!StringUtils.isBlank(logoUrl) && !StringUtils.isAbsoluteUrl(logoUrl)){
                        channelInfo.setLogoUrl(ApiUrls2.mainSiteUrl + logoUrl);
                    }
                } else if (resourceInfo instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) resourceInfo;
                    // An app with an empty category id keeps its current added flag, since the
                    // collection store is looked up by that id.
                    if (!StringUtils.isEmpty(appInfo.getCataId())) {
                        if (AppCollectionManager.getInstance(context, appInfo.getCataId())
                                .exists(appInfo.getAid(), userInfo.getId(), userInfo.getUnitId())) {
                            appInfo.setAdded(true);
                        } else {
                            appInfo.setAdded(false);
                        }
                    }
                }
            }
            publishProgress(resourceInfo);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(IResourceInfo... values) {
        // Items that arrive after cancellation are not forwarded.
        if (!isCancelled() && listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void isSuccess) {
        super.onPostExecute(isSuccess);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        listener = null;
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void setSubscriptionChecker(RssCollectionsManager subscriptionChecker) {
        this.subscriptionChecker = subscriptionChecker;
    }
}
