/*
 * Performs the topic action request queued by TopicManager.requestTopicAction. It fetches the URL
 * and works out the state to report from the request status. It then sends that state to listeners
 * through notifyProgress and clears the topic's in-flight mark so a later request can go out.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;

class TopicStatusTask implements Runnable {

    final TopicManager manager;
    final Context context;
    final String url;
    /**
     * Holds the state the topic had when the request was made. It chose between the action URL and
     * the cancel URL.
     */
    final int flag;
    final int topicId;

    TopicStatusTask(TopicManager manager, Context context, String url, int flag, int topicId) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.flag = flag;
        this.topicId = topicId;
    }

    // 在非 UI 线程请求数据
    @Override
    public void run() {
        LoaderHelper helper = new LoaderHelper();
        Result result = helper.load(context, url);
        if (StringUtils.isEmpty(result.getRawData()) == false) {
            DataParser.parseResultStatus(context, result);
        }

        // The old state is the default, so a failed request reports the state unchanged.
        int favorState = flag;
        // Only status 1 flips the state. For example, flag 0 with status 1 reports 1, and flag 0
        // with any other status reports 0.
        if (result.getStatus() == 1) {
            favorState = (flag == 0) ? 1 : 0;   // 反转状态进行通知
        }

        // notifyProgress posts the report to the handler, so listeners do not run on this worker
        // thread.
        manager.notifyProgress(topicId, favorState);

        // 从列表中移除
        manager.loadingTopicIds.remove(topicId);
    }

}
