/*
 * Makes a long press on a course attachment card report back to its host view: if the host's
 * longClickListener is set, it gets onContentLongClick.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

class CallbackLongClickListener implements View.OnLongClickListener {

    final ChatCourseAttachmentView host;

    CallbackLongClickListener(ChatCourseAttachmentView host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        if (host.longClickListener != null) {
            host.longClickListener.onContentLongClick();
        }
        // Returning true consumes the long press, so Android does not also fire a normal click
        // when the finger lifts.
        return true;
    }
}
