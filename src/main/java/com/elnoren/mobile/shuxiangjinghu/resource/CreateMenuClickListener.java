/*
 * Turns a picked action-sheet label into the matching CourseFragment action, by comparing the text
 * against the same string resources that EditModeListener uses to build the menu.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.ActionSheet;

class CreateMenuClickListener implements ActionSheet.OnItemClickListener 
{
	final CourseFragment owner;

	CreateMenuClickListener(CourseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onMenuItemSelected(String item) {
		// The sheet closes first, so it also closes for a label that matches none of the four
		// options.
		owner.actionSheet.dismiss();
		// 创建文件夹
		if (StringUtils.equals(item, owner.getString(R.string.create_folder))) {
			owner.addFolder();
		}
		// 新建课程
		else if (StringUtils.equals(item, owner.getString(R.string.create_course))) {
			owner.addCourse();
		}
		// 批量编辑
		else if (StringUtils.equals(item, owner.getString(R.string.common_batch_edit))) {
			owner.startBatchEdit();
		}
		// 添加选修课
		else if (StringUtils.equals(item, owner.getString(R.string.optional_course))) {
			owner.startOptionalCourse();
		}
	}
}
