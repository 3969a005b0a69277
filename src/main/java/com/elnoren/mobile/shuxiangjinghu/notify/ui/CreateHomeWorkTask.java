package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

class CreateHomeWorkTask extends AsyncJsonTask {
    final CreateHomeWorkActivity activity;

    CreateHomeWorkTask(CreateHomeWorkActivity activity, Context context, String url, Class clazz, TaskCallback callback) {
        super(context, url, clazz, callback);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((TMsg) result);
    }

    @Override
    protected void handleResult(TMsg tMsg) {
        // Result 1 with a returned notice goes to syncHomeWork and keeps the activity open. Result
        // 1 without a notice shows the toast and finishes the activity; a missing or other result
        // shows a failure toast and keeps the activity open.
        if (tMsg == null || tMsg.getResult() != 1) {
            ToastUtils.show(this.activity, "发布失败");
            return;
        }
        if (tMsg.getResult() == 1) {
            NoticeInfo notice = (NoticeInfo) tMsg.getMsg();
            if (notice != null) {
                this.activity.addNoticeAttachments(notice);
                return;
            }
        }
        ToastUtils.show(this.activity, "发布成功");
        this.activity.finish();
    }
}
