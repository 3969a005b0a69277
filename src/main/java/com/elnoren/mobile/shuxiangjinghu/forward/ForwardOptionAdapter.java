/*
 * Feeds a list of ForwardOption objects to an AdapterView, inflating item_forward_option rows and
 * reusing recycled views. Each row looks up its icon by drawable name through ResourceUtils,
 * picking the normal or the disabled name by isAvailable, and colours its label dark or grey by
 * the same flag. The list is held as given rather than copied.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.List;

/**
 * The rows of the forward option list: the option's icon (by drawable name, the disabled one when
 * it is not available) and its label, grey when not available.
 */
public class ForwardOptionAdapter extends BaseAdapter {
    private final Context context;
    private final List<ForwardOption> options;

    public ForwardOptionAdapter(Context context, List<ForwardOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list's order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view hands over no recycled one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forward_option, parent, false);
        }
        ForwardOption option = options.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView labelView = (TextView) convertView.findViewById(R.id.tvName);
        int icon = ResourceUtils.getDrawableId(context, option.isAvailable() ? option.getIcon() : option.getDisabledIcon());
        // Zero means the name matched no drawable; the image view then keeps whatever image it
        // already shows.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        labelView.setText(option.getOption());
        // Available options get dark text and unavailable ones grey, matching the choice of icon
        // above.
        labelView.setTextColor(Color.parseColor(option.isAvailable() ? "#3A3A39" : "#999999"));
        return convertView;
    }
}
