/*
 * Builds one vertical cell from an inflated layout and binds an AttachItem to it: setOperationItem
 * shows the item's icon and name and keeps the item, so a click handler can read it back through
 * getOperationItem.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;

/**
 * One cell of the chat operation panel: the operation's icon over its name.
 */
public class OperationItemView extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;
    private AttachItem item;

    public OperationItemView(Context context) {
        super(context);
        init(context);
    }

    public OperationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this view as root and attachToRoot true puts the layout's views inside
        // this cell, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_chat_operation, this, true);
        iconView = (ImageView) findViewById(R.id.iv_operation_item);
        nameView = (TextView) findViewById(R.id.tv_operation_item);
    }

    public AttachItem getOperationItem() {
        return item;
    }

    /**
     * item must not be null, because its icon and name are read at once; until this is first
     * called, getOperationItem returns null.
     */
    public void setOperationItem(AttachItem item) {
        this.item = item;
        iconView.setImageResource(item.getIconRes());
        nameView.setText(item.getNameRes());
    }
}
