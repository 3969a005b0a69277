/*
 * Task callback that holds a NoteReplyEditorActivity and overrides nothing, so it behaves exactly
 * like TaskCallback2.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.fanzhou.task.TaskCallback2;

class NoteReplyEditorTask extends TaskCallback2 {
    final NoteReplyEditorActivity activity;

    NoteReplyEditorTask(NoteReplyEditorActivity activity) {
        this.activity = activity;
    }
}
