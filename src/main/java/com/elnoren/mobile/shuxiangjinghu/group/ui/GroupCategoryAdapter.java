/*
 * Binds each category into the platform one-line list row, reusing rows through ArrayAdapter, and
 * then overwrites the row's text with the category's name.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.GroupCategory;

import java.util.List;

/**
 * Group categories by name.
 */
public class GroupCategoryAdapter extends ArrayAdapter<GroupCategory> {

    public GroupCategoryAdapter(Context context, List<GroupCategory> categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills text1 with the item's toString(); the
        // next line replaces that text with getName().
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
