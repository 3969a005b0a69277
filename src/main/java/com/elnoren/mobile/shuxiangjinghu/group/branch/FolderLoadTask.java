/*
 * Loads a folder's topic data on a background thread that TopicManager.loadFolder creates. It
 * fetches the URL with LoaderHelper and lets DataParser fill in the result status. It then passes
 * the Result to FolderLoadResultPoster through TopicManager's handler.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.LoaderHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;

class FolderLoadTask implements Runnable {

    final TopicManager manager;
    final Context context;
    final String url;
    final TopicManager.FolderCallback callback;
    final TopicFolder folder;

    FolderLoadTask(TopicManager manager, Context context, String url, TopicManager.FolderCallback callback, TopicFolder folder) {
        this.manager = manager;
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.folder = folder;
    }

    // 在非 UI 线程请求数据
    @Override
    public void run() {
        // A fresh helper per run keeps concurrent folder loads from sharing loader state.
        LoaderHelper helper = new LoaderHelper();
        Result result = helper.load(context, url);
        // Status parsing is skipped when nothing came back. An empty response is still posted, so
        // the callback always gets called once per run.
        if (StringUtils.isEmpty(result.getRawData()) == false) {
            DataParser.parseResultStatus(context, result);
        }
        // Posting moves callback delivery onto the handler's thread instead of this worker thread.
        manager.mainHandler.post(new FolderLoadResultPoster(this, result));
    }

}
