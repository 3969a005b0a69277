/*
 * Handles the confirm button of the course-start dialog by opening the group chat. It opens the
 * course chat screen when course info is present and the plain chat screen otherwise, with the
 * main tab screen sent alongside it.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;

class CourseEnterClickListener implements DialogInterface.OnClickListener {
	final CourseStartDialogTask parent;
	
	CourseEnterClickListener(CourseStartDialogTask parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent hideIntent = null;
		if (parent.courseInfo != null) {
			hideIntent = new Intent(parent.owner.context, CourseChatActivity.class);
			hideIntent.putExtra("chatCourseInfo", parent.courseInfo);
		} else
			hideIntent = new Intent(parent.owner.context, ChattingActivity.class);
		// Both chat screens receive the group name under the same key.
		hideIntent.putExtra("imGroupName", parent.groupName);
		hideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent intent = new Intent(parent.owner.context, MainTabActivity.class);
		// CLEAR_TOP together with SINGLE_TOP brings back an existing main tab instance and clears
		// whatever is above it, rather than creating another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		parent.owner.gotoActivity(parent.activity, new Intent[]{intent, hideIntent});
	}
}
