/*
 * On click, posts a NoteBookHolder built from the row's context and a null second argument to the
 * default EventBus, where subscribers to that type receive it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteBookHolder;

import org.greenrobot.eventbus.EventBus;

class PostEventClickListener implements View.OnClickListener {
    final NoteItem item;

    PostEventClickListener(NoteItem item){
        this.item=item;
    }
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new NoteBookHolder(item.getContext(), null));
    }
}
