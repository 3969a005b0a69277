/*
 * Background task that parses one page of RSS channels from a URL, marks each one against the
 * user's collection, and makes relative logo URLs absolute. It then streams the channels to a
 * TaskCallback one by one. Paging totals go into a ChannelPage, and that page, not the Boolean
 * result, is what the listener's onPostExecute receives. Both setListener and
 * setSubscriptionChecker must be called before the task runs, because the listener is read in
 * onPreExecute and the checker is read on the background thread.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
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

public class ChannelListTask extends MyAsyncTask<String, RssChannelInfo, Boolean> {

    private TaskCallback   listener;
    private Context        context;
    private ChannelPage result;
    private int resultCount;
    private RssCollectionsManager subscriptionChecker;

    public ChannelListTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String url = params[0];
        List<RssChannelInfo> cataItems = new ArrayList<>();
        result = new ChannelPage();
        resultCount= RssParser.parseChannelList(url, cataItems);
        // The parser's return value becomes the total count, while the page size is the number of
        // channels actually parsed; for example, a return of 57 with 20 parsed items gives
        // totalCount 57 and pageSize 20.
        result.setTotalCount(resultCount);
        result.setPageSize(cataItems.size());
        if (cataItems != null) {
            // The user is looked up once for the whole page and is used only when a subscription
            // checker is set.
            UserInfo userInfo = LoginManager.getInstance(context).getUserInfo();
            for (RssChannelInfo channelInfo : cataItems) {
                if (subscriptionChecker != null) {
                    // 2 when the channel is already in the user's collection, else 0
                    if (subscriptionChecker.query(channelInfo.getUuid(), userInfo.getUnitId(), userInfo.getId()) != null) {
                        channelInfo.setAddState(2);
                    } else {
                        channelInfo.setAddState(0);
                    }
                }
                String logoUrl = channelInfo.getLogoUrl();
                // Blank logos are left alone; a relative path such as "/logo.png" becomes
                // mainSiteUrl + "/logo.png".
                if(!StringUtils.isBlank(logoUrl) && !StringUtils.isAbsoluteUrl(logoUrl)) {
                    channelInfo.setLogoUrl(ApiUrls2.mainSiteUrl + logoUrl );
                }
                publishProgress(channelInfo);
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(RssChannelInfo... values) {
        if (!isCancelled() && listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);
        if (listener != null) {
            listener.onPostExecute(result);
        }
        listener = null;
        context = null;
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void setSubscriptionChecker(RssCollectionsManager subscriptionChecker) {
        this.subscriptionChecker = subscriptionChecker;
    }
}
