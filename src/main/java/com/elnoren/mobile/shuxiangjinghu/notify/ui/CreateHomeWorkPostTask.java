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
        // A result of 1 with a notice payload sends it to the classes' chats, whose end shows the
        // success tip and finishes. A result of 1 without a notice shows the toast and finishes; a
        // missing or other result shows a failure toast and keeps the activity open.
        if (msg != null && msg.getResult() == 1) {
            NoticeInfo newTopic = (NoticeInfo) msg.getMsg();
            if (newTopic != null) {
                activity.addNoticeAttachments(newTopic);
                return;
            }
        } else {
            ToastUtils.showText(activity, "发布失败");
            return;
        }
        ToastUtils.showText(activity, "发布成功");
        activity.finish();
    }

}
