package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the edit screen when a resource item in the list is long-clicked.
 */
class ResourceEditLongClickListener implements AdapterView.OnItemLongClickListener {

    final GroupResourceActivity activity;

    ResourceEditLongClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked position is ignored; the editor always opens for currentFolder. The edit config
     * is set on the shared factory before the intent is built. Request code REFRESH_REQUEST matches
     * the menu edit path.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        ResourceEditorIntentFactory.getInstance().setEditConfig(activity.group);
        Intent editIntent = ResourceEditorIntentFactory.getInstance()
            .createEditIntent(activity, activity.currentFolder);
        activity.startActivityForResult(editIntent, GroupResourceActivity.REFRESH_REQUEST);
        return true;
    }
}
