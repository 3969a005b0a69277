/*
 * Posts a create-work request on the AsyncTask worker thread. The activity builds the post
 * parameters from the work id and a NoticeInfoHolder, and the server's response string becomes the
 * task result.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfoHolder;
import com.fanzhou.util.HttpUtils;

/**
 * 新建作业
 */
class HomeWorkLoadTask extends AsyncTask<Void, Void, String> {
    final CreateHomeWorkActivity activity;
    final int workId;
    final NoticeInfoHolder target;

    HomeWorkLoadTask(CreateHomeWorkActivity activity, int workId, NoticeInfoHolder target) {
        this.activity = activity;
        this.workId = workId;
        this.target = target;
    }

    @Override
    protected String doInBackground(Void... params) {
        return buildRequestUrl(params);
    }

    /**
     * Runs on the worker thread, so the blocking HttpUtils.request call stays off the UI thread.
     */
    protected String buildRequestUrl(Void... params) {
        return HttpUtils.request(ApiUrls.getCreateWorkUrl(),
                this.activity.buildPostParams("" + this.workId, this.target));
    }
}
