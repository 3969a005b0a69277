/*
 * Forwards a tap on a list row to the activity: the item at the tapped position in the activity's
 * items list is passed to onItemClicked.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;
import android.widget.AdapterView;

class ActivesItemClickListener implements AdapterView.OnItemClickListener {
    final HisActivesActivity activity;

    ActivesItemClickListener(HisActivesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClicked(activity.items.get(position));
    }
}
