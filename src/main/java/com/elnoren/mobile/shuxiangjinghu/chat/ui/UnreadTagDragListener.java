/*
 * Same press-to-drag behaviour as for the unread count, attached to the unread-tag view: on
 * ACTION_DOWN for person, group, course or folder items it calls setDragListener, then drags a
 * plain-text clip holding the conversation id.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class UnreadTagDragListener implements View.OnTouchListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;

    UnreadTagDragListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Any other type leaves consumed false, so the touch is not claimed and the view's own
            // handling continues.
            if (info.getType() == ConversationInfo.TYPE_PERSON
                    || info.getType() == ConversationInfo.TYPE_GROUP
                    || info.getType() == ConversationInfo.TYPE_COURSE
                    || info.getType() == ConversationInfo.TYPE_FOLDER) {
                Log.d("ConversationAdapter", "tv_unread_tag onTouch:");
                viewHolder.setDragListener(v, info);
                ClipData.Item item = new ClipData.Item(info.getId());
                ClipData clipData = new ClipData(info.getId(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                v.startDrag(clipData, new View.DragShadowBuilder(v), null, 0);
                // Returning true claims the press; the id is both the clip label and its single
                // item's text.
                consumed = true;
            }
        }
        return consumed;
    }
}
