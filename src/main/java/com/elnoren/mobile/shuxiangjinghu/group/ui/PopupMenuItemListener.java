/*
 * Routes an action sheet choice by comparing its title with localized menu strings, for new
 * folder, add resource or edit current folder.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ActionSheet;

/**
 * Handles selection of items from the action sheet popup.
 */
class PopupMenuItemListener implements ActionSheet.OnItemClickListener {

    final GroupResourceActivity activity;
    final ActionSheet popup;

    PopupMenuItemListener(GroupResourceActivity activity, ActionSheet popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(String title) {
        // The sheet closes for every choice, including titles that match none of the branches and
        // so do nothing.
        popup.dismiss();
        if (StringUtils.isEqual(title, activity.getString(R.string.menu_group_list_new_folder))) {
            activity.startCreateFolder();
        } else if (StringUtils.isEqual(title, activity.getString(R.string.menu_group_add_resource))) {
            activity.pickResource();
        } else if (StringUtils.isEqual(title, activity.getString(R.string.menu_group_list_edit))) {
            // The edit config is set on the shared factory before the intent is built; the result
            // comes back under REFRESH_REQUEST.
            ResourceEditorIntentFactory.getInstance().setEditConfig(activity.group);
            Intent editIntent = ResourceEditorIntentFactory.getInstance()
                .createEditIntent(activity, activity.currentFolder);
            activity.startActivityForResult(editIntent, GroupResourceActivity.REFRESH_REQUEST);
        }
    }
}
