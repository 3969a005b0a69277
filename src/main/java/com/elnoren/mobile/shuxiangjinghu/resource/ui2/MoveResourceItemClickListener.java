/*
 * Marks the tapped row as checked in the move activity's folder adapter and asks the adapter to
 * redraw; the raw AdapterView position is stored unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.AdapterView;

class MoveResourceItemClickListener implements AdapterView.OnItemClickListener {
    final MoveResourceActivity activity;

    MoveResourceItemClickListener(MoveResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.folderAdapter.setCheckedPosition(position);
        activity.folderAdapter.notifyDataSetChanged();
    }
}
