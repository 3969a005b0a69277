/*
 * Posts the sort data off the UI thread and turns the server's JSON reply into a handler message:
 * a result of 1 sends 0 and closes the screen, and anything else sends 1.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.fanzhou.util.HttpUtils;

// 排序保存任务，上传排序数据并通过页面的 Handler 通知结果
class SortSaveRunnable implements Runnable {

    final GroupListInNoteSortCoverActivity activity;
    final String json;
    final List list;

    SortSaveRunnable(GroupListInNoteSortCoverActivity activity, String json, List list) {
        this.activity = activity;
        this.json = json;
        this.list = list;
    }

    @Override
    public void run() {
        // json and list are passed to HttpUtils.post as given; the reply is expected to be a JSON
        // object with an integer result field.
        String result = HttpUtils.post(json, list);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("result") == 1) {
                activity.handler.sendEmptyMessage(0);
                activity.finish();
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } catch (JSONException e) {
            // A response that does not parse as JSON or lacks "result" is reported as a failure.
            e.printStackTrace();
            activity.handler.sendEmptyMessage(1);
        }

    }
}
