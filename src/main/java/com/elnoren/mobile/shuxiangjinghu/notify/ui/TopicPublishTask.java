/*
 * Callback for a topic discussion publish task: it hides the activity's tip view before the task
 * runs. When the task ends it either shows a failure toast or shows success and closes the
 * activity, returning the published notice's attachments when there are any.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class TopicPublishTask extends TaskCallback2 {

    final TopicDiscussionActivity activity;

    TopicPublishTask(TopicDiscussionActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPreExecute() {
        activity.tipView.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(Object result) {
        TMsg rt = (TMsg) result;
        // A result is set only when the publish returned 1 with a NoticeInfo; the caller gets its
        // attachments, each tagged "topicDiscuss". A missing or refused result shows a failure
        // toast and keeps the activity open.
        if (rt != null && rt.getResult() == 1) {
            NoticeInfo info = (NoticeInfo) rt.getMsg();
            // When the result is 1 but the message is null, no result intent is set here, yet the
            // success toast still shows and the activity finishes.
            if (info != null) {
                List<Attachment> attachmentList = AttachmentHelper.attachmentsFromNoticeRebuild(activity, info, true);
                if (attachmentList != null) {
                    for (Attachment attachment : attachmentList) {
                        attachment.getAtt_notice().setTag("topicDiscuss");
                    }
                }
                //构造intent
                Intent intent = new Intent();
                // An empty list goes out when rebuilding yields null, so the "attachmentList"
                // extra is present on every successful result.
                intent.putParcelableArrayListExtra("attachmentList", attachmentList != null ? new ArrayList<Parcelable>(attachmentList) : new ArrayList<Parcelable>());
                activity.setResult(Activity.RESULT_OK, intent);
            }
        } else {
            ToastUtils.show(activity, "发布失败");
            return;
        }
        ToastUtils.show(activity, "发布成功");
        activity.finish();
    }
}
