/*
 * Extends the shelf adapter only in its views: each item view it returns gets a touch listener
 * that is built with this adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.main.home.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;

import java.util.List;

/** A shelf whose covers darken while they are pressed. */
public class HighlightAdapter extends ShelfAdapter {

    public HighlightAdapter(Context context, List<IResourceInfo> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Set on every call, recycled views included, and setting replaces any listener left from
        // the view's previous position.
        view.setOnTouchListener(new HighlightTouchListener(this));
        return view;
    }
}
