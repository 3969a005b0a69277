package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * 回复提交失败
 */
class TopicReplyFailureNotifier implements Runnable {

    final TopicReplySubmitTask task;

    TopicReplyFailureNotifier(TopicReplySubmitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the activity's handler. The error text is handed to onSendFailed as the
        // message.
        String errorMsg = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
        task.activity.onSendFailed(errorMsg);
    }
}
