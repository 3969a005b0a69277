/*
 * Long-pressing a grid image shows the editor's delete popup above that image. Returning true
 * reports that the long press was handled.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;

/**
 * 长按图片
 */
class ImageItemLongClickListener implements TopicGridView.OnItemLongClickListener {

    final ForwardEditorActivity activity;

    ImageItemLongClickListener(ForwardEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        activity.showDeleteMenu(v, position);
        return true;
    }
}
