/*
 * Shows a confirmation dialog on the given activity saying a course has started and asking whether
 * to enter it. Confirming hands the stored course info and group name to CourseEnterClickListener,
 * and cancel only closes the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;

class CourseStartDialogTask implements Runnable {
	final CmdMessageManager owner;
	final Activity activity;
    final ChatCourseInfo courseInfo;
    final String groupName;
    CourseStartDialogTask(CmdMessageManager owner, Activity activity,
    		ChatCourseInfo ci, String groupName) {
    	this.owner = owner;
    	this.activity = activity;
    	this.courseInfo = ci;
    	this.groupName = groupName;
    }
    	@Override
    	public void run() {
			ConfirmDialog dialog = new ConfirmDialog(activity);
			// courseInfo is dereferenced here, so this task needs a non-null course.
			dialog.setMessage("《" + courseInfo.getCoursename() + "》" + "开始上课了，是否进入学习？")
				  .setPositiveButton(R.string.dialog_confirm_button, new CourseEnterClickListener(this))
				  .setNegativeButton(R.string.dialog_cancel_button, null);
			dialog.show();
    	}
}
