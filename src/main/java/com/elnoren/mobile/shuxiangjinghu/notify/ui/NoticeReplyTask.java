/*
 * Holds the reply editor activity for a task callback and overrides none of the callback's
 * methods.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.fanzhou.task.TaskCallback2;

class NoticeReplyTask extends TaskCallback2 {

    final NoticeReplyEditorActivity activity;

    NoticeReplyTask(NoticeReplyEditorActivity editorActivity) {
        activity = editorActivity;
    }

}
