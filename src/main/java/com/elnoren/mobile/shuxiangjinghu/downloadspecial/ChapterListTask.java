/*
 * Loads a chapter list from a URL off the main thread and reports the outcome through
 * ChapterListCallback. onPreExecute signals the start. doInBackground fetches the response with
 * HttpUtils.getString and parses it with JsonHelper into a ChapterItem. onPostExecute passes that
 * to deliverResult, which chooses success or error. The callback must be set before the task runs,
 * or nothing is reported.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial;

import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChapterItem;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.bean.ChildrenBean;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;

public class ChapterListTask extends MyAsyncTask {
    /**
     * Value of ChapterItem.getResult() that marks success; any other value goes to onLoadError
     * with the server's errorMsg.
     */
    public static final int SUCCESS_RESULT = 1;
    private String url;
    private ChapterListCallback callback;

    @Override
    protected void onPostExecute(Object chapterItem) {
        deliverResult((ChapterItem) chapterItem);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchChapterItem();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(callback != null) {
            callback.onLoadStart();
        }
    }

    public ChapterListTask(String url) {
        this.url = url;
    }

    /**
     * Returns null when the URL or the response is empty, which deliverResult reports as the
     * generic load-failure message; the varargs parameter is ignored.
     */
    protected ChapterItem fetchChapterItem(Void... voids) {
        ChapterItem chapterItem = null;
        if (!StringUtils.isEmpty(url)) {
            String result = HttpUtils.getString(url);
            if (!StringUtils.isEmpty(result)) {
                chapterItem = JsonHelper.getInstance().fromJson(result, ChapterItem.class);
            }
        }
        return chapterItem;
    }

    protected void deliverResult(ChapterItem chapterItem) {
        super.onPostExecute(chapterItem);

        if (chapterItem != null) {
            if (chapterItem.getResult() == SUCCESS_RESULT) {
                if (callback != null) {
                    callback.onLoadSuccess(chapterItem.getData().getList(), chapterItem.getMsg());
                }
            } else if (callback != null) {
                callback.onLoadError(chapterItem.getErrorMsg());
            }
        } else {
            if (callback != null) {
                callback.onLoadError("获取章节列表失败!!!");
            }
        }
    }

    public void setCallback(ChapterListCallback callback) {
        this.callback = callback;
    }


    public interface ChapterListCallback {
        void onLoadStart();
        void onLoadError(String errorMessage);
        void onLoadSuccess(ArrayList<ChildrenBean> list, String message);
    }
}
