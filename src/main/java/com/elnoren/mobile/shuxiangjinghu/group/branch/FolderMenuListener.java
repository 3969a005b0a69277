/*
 * Handles the long-press menu of one folder row, the folder being bound at construction. After
 * dismissing the popup it compares the chosen label with the localized modify and delete strings
 * and calls editFolder or confirmDeleteFolder on the fragment. Any other label only closes the
 * menu.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ActionMenu;
import com.elnoren.mobile.shuxiangjinghu.group.TopicFolder;
import com.fanzhou.util.StringUtils;

class FolderMenuListener implements ActionMenu.PopupMenuItemListener {
    final TopicListFragment fragment;
    final TopicFolder folder;

    FolderMenuListener(TopicListFragment fragment, TopicFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onMenuItemSelected(PopupWindow menu, String item) {
        menu.dismiss();
        if (StringUtils.isEqual(item, fragment.getString(R.string.common_modify))) {
            fragment.editFolder(folder);
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.common_delete))) {
            fragment.confirmDeleteFolder(folder);
        }
    }
}
