/*
 * Pairs a group and a group folder with an integer order so that lists of them can be sorted. The
 * raw Comparable compares items by that order alone, ascending.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

public class GroupFolderItem implements Comparable {

    private int order;
    private Group group;
    private GroupFolder folder;

    @Override
    public int compareTo(Object o) {
        // The cast throws ClassCastException for any argument that is not a GroupFolderItem.
        return this.compareByOrder((GroupFolderItem) o);
    }

    public GroupFolderItem() {
    }

    public GroupFolderItem(int order, Group group, GroupFolder folder) {
        this.order = order;
        this.group = group;
        this.folder = folder;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public GroupFolder getFolder() {
        return folder;
    }

    public void setFolder(GroupFolder folder) {
        this.folder = folder;
    }

    public int compareByOrder(GroupFolderItem other) {
        // getOrder boxes the int, so this is Integer.compareTo: the result is negative, zero or
        // positive as this order is below, equal to or above the other's. A null other throws.
        return this.getOrder().compareTo(other.getOrder());
    }
}
