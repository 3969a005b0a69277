/*
 * Rename listener that copies the result group's name onto the old group and returns true, or
 * returns false with no change when the old group is null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class RenameGroupCallback implements GroupManager.RenameListener {

	final GroupListFragment fragment;

	RenameGroupCallback(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean update(Group oldGroup, Group resultGroup) {
		boolean res = false;
		if (oldGroup != null) {
			res = true;
			oldGroup.setName(resultGroup.getName());
		}
		return res;
	}

}
