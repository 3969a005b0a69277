/*
 * Fills each grid cell of a popup page with an option label and its icon. Recycled cells are
 * reused through a view holder stored in the view's tag, so findViewById runs only when a cell is
 * first inflated.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.List;
import java.util.Map;

class OptionGridAdapter extends ArrayAdapter<String> {
    List<String> options;
    Map<String, Integer> optionIcons;
    LayoutInflater inflater;

    /**
     * options is one page's slice of labels. icons maps labels to drawable resource ids and may
     * hold more entries than this page shows.
     */
    public OptionGridAdapter(Context context, List<String> options, Map<String, Integer> icons) {
        super(context, R.layout.item_resource_selector_option, options);
        this.options = options;
        this.optionIcons = icons;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resource_selector_option, null);
            holder = new OptionViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_option);
            convertView.setTag(holder);
        } else {
            // A recycled cell carries the holder that was set when it was inflated above.
            holder = (OptionViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    private void bindView(OptionViewHolder holder, String option) {
        // Every label needs an entry in optionIcons. The Integer is unboxed, so a missing key
        // throws NullPointerException.
        holder.icon.setImageResource(optionIcons.get(option));
        holder.label.setText(option);
    }

    static class OptionViewHolder {
        ImageView icon;
        TextView label;
    }
}
