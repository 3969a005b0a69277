/*
 * Connects the group list adapter to its search fragment: the adapter's folder lookup and folder
 * opening both go through to the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

class FolderOpenCallback implements GroupListAdapter.GroupFolderListener {
    final GroupSearchFragment host;

    FolderOpenCallback(GroupSearchFragment host) {
        this.host = host;
    }

    @Override
    public GroupFolder getFolder(Group group) {
        // A null group maps straight to no folder without asking the fragment, whose findFolder
        // reads the group's folder id.
        return group == null ? null : host.findFolder(group);
    }

    @Override
    public void openFolder(GroupFolder folder) {
        host.openFolder(folder);
    }
}
