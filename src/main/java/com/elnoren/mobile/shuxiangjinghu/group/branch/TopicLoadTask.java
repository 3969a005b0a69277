/*
 * Used by TopicManager.deleteTopic. The URL it fetches already carries the user, group and topic
 * ids, and the TopicCallback is told that the request started before this runs.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;

/**
 * Sends the topic delete request off the UI thread, then hands the result to the main handler.
 */
class TopicLoadTask implements Runnable {

    /**
     * The manager is kept only to reach its handler for posting the result.
     */
    final TopicManager manager;
    final Context context;
    /**
     * The URL is built by the caller. This class does not change it.
     */
    final String url;
    final TopicManager.TopicCallback callback;
    final Topic topic;

    TopicLoadTask(TopicManager manager, Context context, String url, TopicManager.TopicCallback callback, Topic topic) {
        this.manager = manager;
        // The caller passes the application context, so the thread does not hold an Activity
        // alive.
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.topic = topic;
    }

    // 在非 UI 线程请求数据
    @Override
    public void run() {
        // The request blocks until the loader returns a Result.
        LoaderHelper helper = new LoaderHelper();
        Result result = helper.load(context, url);
        // A Result without raw data keeps whatever status the loader set, because the parser is
        // not run.
        if (StringUtils.isEmpty(result.getRawData()) == false) {
            DataParser.parseResultStatus(context, result);
        }
        // The poster calls onTopicLoaded on the handler's thread once it is dequeued.
        manager.mainHandler.post(new TopicLoadResultPoster(this, result));
    }

}
