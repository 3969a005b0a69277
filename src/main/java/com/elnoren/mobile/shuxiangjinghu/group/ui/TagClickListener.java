/*
 * Turns a tap on a history tag into a selection: the view is cast to TextView and its displayed
 * text goes to the tags fragment as the keyword.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class TagClickListener implements OnClickListener {
    final GroupSearchTagsFragment owner;

    TagClickListener(GroupSearchTagsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TextView view = (TextView) v;
        String key = view.getText().toString();
        owner.onTagSelected(key);
    }
}
