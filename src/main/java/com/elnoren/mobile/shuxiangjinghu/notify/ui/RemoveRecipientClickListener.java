/*
 * Removes one recipient from the static selectedInfo of CreateHomeWorkActivity when its remove
 * control is clicked, then refreshes the receiver views.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

class RemoveRecipientClickListener implements View.OnClickListener {
	final CreateHomeWorkActivity activity;
	final ContactsDepartmentInfo department;
	final ContactPersonInfo person;
	final Clazz clazz;
	final Group group;

	RemoveRecipientClickListener(CreateHomeWorkActivity activity, Group group, ContactPersonInfo person,
			ContactsDepartmentInfo department, Clazz clazz) {
		this.activity = activity;
		this.group = group;
		this.person = person;
		this.department = department;
		this.clazz = clazz;
	}

	public void onClick(View v) {
		// Only the first non-null of group, person, department and clazz is removed, in that
		// order. If all are null, the lists stay as they are but the receivers are still
		// refreshed.
		if (group != null) {
			CreateHomeWorkActivity.selectedInfo.list_group.remove(group);
		} else if (person != null) {
			CreateHomeWorkActivity.selectedInfo.list_person.remove(person);
		} else if (department != null) {
			CreateHomeWorkActivity.selectedInfo.list_dept.remove(department);
		} else if (clazz != null) {
			// Removing the last class empties list_clazz. PublishHomeWorkCallback checks that list
			// before loading the homework after a publish.
			CreateHomeWorkActivity.selectedInfo.list_clazz.remove(clazz);
		}
		activity.refreshReceivers();
	}
}
