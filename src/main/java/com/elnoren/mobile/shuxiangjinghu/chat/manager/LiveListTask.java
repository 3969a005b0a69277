/*
 * Downloads the live list for one chat on the executor passed to executeOnExecutor. It parses the
 * list with the shared Gson and passes the ChatLiveList, or null, to the callback on the main
 * thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatLiveList;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;
import com.google.gson.JsonSyntaxException;

class LiveListTask extends AsyncTask<Void, Void, ChatLiveList> {
    
    final String chatId;
    final LiveStatusManager manager;
    final TaskCallback callback;

    LiveListTask(LiveStatusManager manager , String chatId, TaskCallback callback) {
        this.manager = manager;
        this.chatId = chatId;
        this.callback = callback;
    }

    @Override
    protected ChatLiveList doInBackground(Void... params) {
        String json = HttpUtils.get(ApiUrls.getChatLiveListUrl(chatId));
        ChatLiveList result = null;
        // An empty response skips parsing and yields null.
        if (!TextUtils.isEmpty(json)) {
            try {
                result = JsonHelper.getGson().fromJson(json, ChatLiveList.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ChatLiveList result) {
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }
}
