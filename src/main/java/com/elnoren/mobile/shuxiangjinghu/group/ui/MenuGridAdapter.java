/*
 * Binds each AttachItem to a centred TextView whose text and top drawable come from the item's
 * string and drawable resource ids.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;

import java.util.List;

/**
 * Cells of the attachment menu: icon over name.
 */
public class MenuGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<AttachItem> items;

    public MenuGridAdapter(Context context, List<AttachItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AttachItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled TextView is reused; gravity, text and icon are set on every bind, so a
        // reused cell shows only the current item.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        AttachItem item = getItem(position);
        cell.setGravity(Gravity.CENTER);
        cell.setText(item.getNameRes());
        // The icon goes above the text, with 0 meaning no drawable on the other sides.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        return cell;
    }
}
