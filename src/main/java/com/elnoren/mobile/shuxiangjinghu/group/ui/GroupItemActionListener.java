/*
 * Routes row actions from GroupListAdapter to the fragment. In adapter positions, folders come
 * first and groups follow. For Group rows, the position is shifted down by folders.size() before
 * it is passed on. Folder rows and join clicks keep the raw position. Subscribe toggles either add
 * the group to my topics or delete it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

class GroupItemActionListener implements GroupListAdapter.OnItemActionListener {
    final GroupListFragment3 fragment;

    GroupItemActionListener(GroupListFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object object) {
        if (object instanceof Group) {
            // Example: with 3 folders, adapter row 5 becomes group index 2.
            fragment.openChatWindow(position - fragment.folders.size(), (Group) object);
        } else if (object instanceof GroupFolder) {
            fragment.openFolder(position, (GroupFolder) object);
        }
    }

    @Override
    public void onTopClick(int position, Object object) {
        // Pinning to the top applies only to groups, and folder rows ignore it.
        if(object instanceof  Group) {
            fragment.toggleTop(position - fragment.folders.size(), (Group) object);
        }
    }

    @Override
    public void onFolderActionClick(int position, Object object) {
        if (object instanceof Group) {
            fragment.openCreateFolder(position - fragment.folders.size(), (Group) object);
        } else if (object instanceof GroupFolder) {
            fragment.openCreateFolder((GroupFolder) object);
        }
    }

    @Override
    public void onJoinClick(int position, Group group) {
        fragment.joinGroup(position,group);

    }

    @Override
    public void onSubscribeChanged(Group group, boolean checked) {
        if(checked){
            fragment.addToMyTopic(group);
        }else {
            fragment.deleteFromMyTopic(group);
        }
    }
}
