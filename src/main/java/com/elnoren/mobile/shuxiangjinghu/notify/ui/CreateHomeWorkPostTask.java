package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.to.TMsg;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ToastUtils;

class CreateHomeWorkPostTask extends TaskCallback2 {

    final CreateHomeWorkActivity activity;

    CreateHomeWorkPostTask(CreateHomeWorkActivity homeWorkActivity) {
        activity = homeWorkActivity;
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg msg = (TMsg) result;
        // A result of 1 with a notice payload shows the success tip and keeps the activity open.
        // Every other case shows the toast and finishes.
        if (msg != null && msg.getResult() == 1) {
            NoticeInfo newTopic = (NoticeInfo) msg.getMsg();
            if (newTopic != null) {
                activity.addNoticeAttachments(newTopic);
                return;
            }
        }
        ToastUtils.showText(activity, "发布成功");
        activity.finish();
    }

}
