/*
 * Long-press handler that forwards to the attachment view's longClickListener when one is set and
 * always returns true, consuming the press.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

class StudyRoomLongClickListener implements View.OnLongClickListener {
    final StudyRoomAttachmentView view;
    StudyRoomLongClickListener(StudyRoomAttachmentView view){
        this.view =view;
    }
    @Override
    public boolean onLongClick(View v) {
        if(view.longClickListener != null){
            view.longClickListener.onContentLongClick();
        }
        return true;
    }
}
