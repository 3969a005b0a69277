/*
 * Records the edit state on CourseFragment and, when edit mode opens, shows the action sheet whose
 * labels CreateMenuClickListener later matches.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.R;

import java.util.ArrayList;
import java.util.List;

class EditModeListener implements ResourceManager.StateCallback
{
	final CourseFragment owner;

	EditModeListener(CourseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(boolean open) {
		if (owner.isUnavailable()) {
			return;
		}
		owner.editMode = open;
		if (owner.editMode) {
			List<String> menus = new ArrayList<String>();
			// Folder creation is offered only when no folder is open or the open folder's cfid is
			// -1. The other three entries always appear, in this order.
			if (owner.currentFolder == null || 
					ResourceUtils2.getFolderInfo(owner.currentFolder).getCfid() == -1) {
				menus.add(owner.getString(R.string.create_folder));
			}
			menus.add(owner.getString(R.string.create_course));
			menus.add(owner.getString(R.string.common_batch_edit));
			menus.add(owner.getString(R.string.optional_course));
			owner.actionSheet.show(menus);
		}
	}
}
