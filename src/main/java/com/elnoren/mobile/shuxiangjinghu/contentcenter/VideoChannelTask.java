/*
 * Background task that parses a page of videos from a URL, converts each video into an
 * RssChannelInfo, and marks it against the user's collection. It then streams the converted
 * channels to a TaskCallback. The ChannelPage returned by the parser is kept and passed to the
 * listener's onPostExecute. setListener and setSubscriptionChecker take effect only if they are
 * called before the task runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.VideoItem;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelConverter;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.rss.RssParser;
import com.elnoren.mobile.shuxiangjinghu.rss.dao.RssCollectionsManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class VideoChannelTask extends MyAsyncTask<String, RssChannelInfo, Boolean> {

    private TaskCallback listener;
    private Context context;
    private ChannelPage result;
    private RssCollectionsManager subscriptionChecker;

    public VideoChannelTask(Context context) {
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
        ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>();
        result = RssParser.parseVideoList(url, videoItems);
        // A null page from the parser ends the run early: nothing is published, and onPostExecute
        // passes null to the listener.
        if (result == null) {
            return false;
        }
        // The page size is fixed at 20, whatever number of videos was parsed.
        result.setPageSize(20);
        convertVideos(videoItems, cataItems);
        // Converted channels keep the parser's order, and their logo URLs are not rewritten here.
        if (cataItems.size() > 0) {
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
                publishProgress(channelInfo);
            }
        }
        return true;
    }

    /**
     * Appends one converted channel per video to the given list in the same order, filling that
     * list in place rather than replacing it.
     */
    private void convertVideos(List<VideoItem> videoItems, List<RssChannelInfo> rssChannelInfos) {
        for (VideoItem videoItem : videoItems) {
            RssChannelInfo channelInfo = RssChannelConverter.toChannelInfo(videoItem);
            rssChannelInfos.add(channelInfo);
        }
    }

    @Override
    protected void onProgressUpdate(RssChannelInfo... values) {
        // Channels published after cancellation are dropped.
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
        // Both references are released after the single completion callback.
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
