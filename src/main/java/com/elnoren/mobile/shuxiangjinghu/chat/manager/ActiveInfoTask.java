/*
 * Fetches the unfinished-activity information for one chat off the main thread and hands it to the
 * callback on the main thread. doInBackground downloads JSON from a URL built from the context and
 * chat id, then parses it with the shared Gson. onPostExecute forwards the result.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.NoFinishActiveInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

class ActiveInfoTask extends AsyncTask<Void, Void, NoFinishActiveInfo> {
    
    final String chatId;
    final Context context;
    final LiveStatusManager manager;
    final TaskCallback callback;

    ActiveInfoTask(LiveStatusManager manager , Context context, String chatId, TaskCallback callback) {
        this.manager = manager;
        this.context = context;
        this.chatId = chatId;
        this.callback = callback;
    }

    @Override
    protected NoFinishActiveInfo doInBackground(Void... params) {
        String json = HttpUtils.get(ApiUrls.getNoFinishActiveInfoUrl(context, chatId));
        NoFinishActiveInfo result = null;
        // An empty or missing response skips parsing, so the callback receives null.
        if (!TextUtils.isEmpty(json)) {
            result = JsonHelper.getGson().fromJson(json, NoFinishActiveInfo.class);
        }
        return result;
    }

    @Override
    protected void onPostExecute(NoFinishActiveInfo result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
