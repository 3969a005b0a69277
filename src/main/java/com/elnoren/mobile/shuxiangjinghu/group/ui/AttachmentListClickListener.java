/*
 * Opens the adapter's image viewer when clicked, at the position and over the list captured when
 * the listener was created rather than values read at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import java.util.ArrayList;

class AttachmentListClickListener implements View.OnClickListener {

    final TopicListAdapter2 adapter;
    final int position;
    final ArrayList list;

    AttachmentListClickListener(TopicListAdapter2 adapter,int position,ArrayList list) {
        this.adapter = adapter;
        this.position = position;
       this.list = list;
    }

    @Override
    public void onClick(View view) {
        adapter.openImageViewer(position,list);
    }
}
