package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;

/**
 * Holder of one list row: the item it shows, its position, and who hears a long press on the row
 * (ItemLongClickListener hands the press on).
 */
public class ListItemHolder {

    /** Told of a long press on a row; returns whether the press was used. */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(Object item, int position);
    }

    public final View itemView;
    Object item;
    int position;
    OnItemLongClickListener listener;

    public ListItemHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
        itemView.setOnLongClickListener(new ItemLongClickListener(this));
    }

    /** Binds the row to its item and position. */
    public void bind(Object item, int position) {
        this.item = item;
        this.position = position;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }


}
