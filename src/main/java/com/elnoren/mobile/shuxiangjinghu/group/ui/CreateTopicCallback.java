/*
 * Handles the create or edit request for a topic. onPreExecute marks the editor as uploading and
 * shows the loading view. onPostExecute hides the view and clears the flag. A result of 1 counts
 * as success and returns the topic id, the group and, for edits, the updated topic to the caller.
 * Any other result shows the error message. Success also attaches selected items to the topic
 * through RedPaperSender, forwards the group to the history helper and refreshes GroupManager.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicEditResult;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperSender;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.ToastUtils;

/**
 * 主题创建回调
 */
class CreateTopicCallback implements TaskCallback {
    
    final CreateTopicActivity activity;
    
    CreateTopicCallback(CreateTopicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUpdateProgress(Object progress) {
        // 无需处理
    }
    
    @Override
    public void onPreExecute() {
        // setUploading is called with true before the request and with false after it.
        activity.setUploading(true);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadingText.setText(R.string.add_topic_tip);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object response) {
        activity.loadingView.setVisibility(View.GONE);
        activity.setUploading(false);
        // The task's result must be a TData<TopicEditResult>; any other type fails at this cast.
        TData<TopicEditResult> data = (TData<TopicEditResult>) response;
        if (data.getResult() == 1) {
            ToastUtils.show(activity.context, data.getMsg());
            Intent intent = new Intent();
            TopicEditResult result = data.getData();
            intent.putExtra("TopicId", result.getTopicId());
            // A new topic's saved draft is cleared; an edited topic is updated from the reply and
            // sent back under "topic".
            if (activity.isNewTopic) {
                activity.clearDraft();
            } else {
                activity.updateTopicFromResult(data);
                intent.putExtra("topic", activity.topic);
            }
            activity.handleEditResult(data);
            // uuid is cleared after the edit result is handled, so handleEditResult still sees the
            // old value.
            activity.uuid = null;
            // Builds a minimal topic with only the new id and the trimmed title for the attach
            // call; the title is read from the edit field, not from the reply.
            Topic drag = new Topic();
            drag.setId(data.getData().getTopicId());
            drag.setTitle(activity.titleEdit.getText().toString().trim());
            RedPaperSender.attachToTopic(activity.group, drag, activity.selectedAttachments);
            intent.putExtra("group", activity.group);
            // The result is set before finish so the calling screen receives it.
            activity.setResult(Activity.RESULT_OK, intent);
            new ForwardHistoryHelper().forwardGroup(activity, activity.group);
            activity.finish();
            GroupManager.getInstance(activity.context).refresh();
        } else {
            ToastUtils.show(activity.context, data.getErrorMsg());
        }
    }
}
