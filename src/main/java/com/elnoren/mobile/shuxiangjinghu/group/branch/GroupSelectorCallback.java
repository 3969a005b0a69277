package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

import java.util.Iterator;

/**
 * The selector's checks: a group is selected when a group with its id is in the fragment's
 * selection.
 */
class GroupSelectorCallback implements GroupSelectorAdapter.GroupSelectorAdapterCallback {
    final GroupSelectorFragment fragment;

    GroupSelectorCallback(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isSelected(Group group) {
        for (Group g : fragment.selected) {
            if (g.getId() != null && g.getId().equals(group.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCheckChanged(Group group, boolean checked) {
        for (Iterator<Group> it = fragment.selected.iterator(); it.hasNext(); ) {
            Group g = it.next();
            if (g.getId() != null && g.getId().equals(group.getId())) {
                it.remove();
            }
        }
        if (checked) {
            fragment.selected.add(group);
        }
        fragment.updateConfirmButton();
    }

    @Override
    public int getSelectMode() {
        return fragment.selectMode;
    }
}
