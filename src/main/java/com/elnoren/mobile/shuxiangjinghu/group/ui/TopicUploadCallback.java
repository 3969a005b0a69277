package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicEditResult;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

/**
 * Progress and result of sending (or saving an edited) topic: shows the upload state, and on
 * success clears the draft and closes the editor with the topic as result.
 */
class TopicUploadCallback implements TaskCallback {
    final CreateTopicActivity activity;

    TopicUploadCallback(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.setUploading(true);
        activity.uploadingText.setVisibility(View.VISIBLE);
        activity.uploadingText.setText("正在发表…");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object result) {
        activity.setUploading(false);
        activity.uploadingText.setVisibility(View.GONE);
        if (activity.isFinishing()) {
            return;
        }
        if (!(result instanceof TData)) {
            ToastUtils.show(activity, "发表失败了");
            return;
        }
        TData<TopicEditResult> data = (TData<TopicEditResult>) result;
        if (data.getResult() != 1) {
            String msg = data.getErrorMsg();
            ToastUtils.show(activity, msg == null || msg.length() == 0 ? "发表失败了" : msg);
            return;
        }
        activity.handleEditResult(data);
        if (!activity.isNewTopic && activity.topic != null && data.getData() != null) {
            activity.updateTopicFromResult(data);
        }
        activity.clearDraft();
        ToastUtils.show(activity, activity.isNewTopic ? "发表成功" : "修改成功");
        Intent intent = new Intent();
        if (activity.topic != null) {
            intent.putExtra("topic", activity.topic);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (progress != null) {
            activity.uploadingText.setText("正在上传 " + progress);
        }
    }
}
