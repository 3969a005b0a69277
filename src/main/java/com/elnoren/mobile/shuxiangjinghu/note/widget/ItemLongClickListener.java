/*
 * Forwards a long press to the holder's item listener, along with the holder's current item and
 * position.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final ListItemHolder holder;

    ItemLongClickListener(ListItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false when no listener is set, so the press is not consumed.
        return holder.listener != null ? holder.listener.onItemLongClick(holder.item, holder.position) : false;
    }
}
