/*
 * Dispatches list item events to the fragment by item type: Group items and GroupFolder items each
 * map to their own fragment action, and items of any other type are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

// 分组列表项的点击、长按与勾选回调
class NoteGroupItemCallback implements GroupListAdapter.GroupItemListener {

    final GroupListFragment2 fragment;

    NoteGroupItemCallback(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object object) {
        // A plain click joins the group, but on a folder it deletes the folder.
        if (object instanceof Group) {
            fragment.joinGroupAt(position, (Group) object);
        } else if (object instanceof GroupFolder) {
            fragment.deleteFolder(position, (GroupFolder) object);
        }
    }

    @Override
    public void onItemSwiped(int position, Object object) {
        // A swipe has no effect for any item type.
        if (object instanceof Group) {
        }
    }

    @Override
    public void onItemLongClick(int position, Object object) {
        // A long press offers quitting a group, or opens the editor for the tapped folder.
        if (object instanceof Group) {
            fragment.showQuitGroupDialog(position, (Group) object);
        } else if (object instanceof GroupFolder) {
            fragment.openFolderEditor((GroupFolder) object);
        }
    }

    @Override
    public void onGroupItemClick(int position, Group group) {
        fragment.selectGroup(position, group);
    }

    @Override
    public void onGroupActionChosen(Group group, boolean checked) {
        // A checked action adds the group as a resource; unchecking removes it through
        // onGroupRemoved.
        if (checked) {
            fragment.addGroupToResource(group);
        } else {
            fragment.onGroupRemoved(group);
        }
    }
}
