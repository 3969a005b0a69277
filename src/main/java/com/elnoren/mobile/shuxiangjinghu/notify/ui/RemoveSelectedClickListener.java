/*
 * Click handler for one selected receiver chip that removes that receiver from the shared static
 * selection and redraws the receiver area. Exactly one of the receiver fields is meant to be
 * non-null; if several are set, the first in the order group, person, department, class, chat
 * group wins.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;

class RemoveSelectedClickListener implements View.OnClickListener {
final Clazz clazzItem;
final Group group;
final CreateNoticeActivity activity;
final AttChatGroup chatGroup;
final ContactPersonInfo person;
final ContactsDepartmentInfo department;
		RemoveSelectedClickListener(CreateNoticeActivity activity,Group groupItem,ContactPersonInfo personItem,ContactsDepartmentInfo deptItem,Clazz classItem, AttChatGroup chatItem){
			this.activity=activity;
			this.group=groupItem;
			this.person=personItem;
			this.department=deptItem;
			this.clazzItem=classItem;
			this.chatGroup=chatItem;
		}
		 @Override
		 public void onClick(View v) {
				// Each receiver type lives in its own list of the shared selection, so only the
				// matching list is touched.
				if (group != null) {
					CreateNoticeActivity.selectedReceivers.list_group.remove(group);
				} else if (person != null) {
					// Every entry with this person's uid is removed, not only this object, and the
					// screen's own person list is updated too.
					CreateNoticeActivity.selectedReceivers.removeAllPersonByUid(person.getUid());
					activity.removePersonFromList(person);
				} else if (department != null) {
					CreateNoticeActivity.selectedReceivers.list_dept.remove(department);
				} else if (clazzItem != null) {
					CreateNoticeActivity.selectedReceivers.list_clazz.remove(clazzItem);
					// Classes are kept both in the shared selection and in the screen's class
					// list, and both must drop the item to stay in step.
					activity.selectedClazzList.remove(clazzItem);
				}else if(chatGroup != null){
					CreateNoticeActivity.selectedReceivers.list_chat_group.remove(chatGroup);
				}

				// The view is redrawn even when every receiver field is null and nothing was
				// removed.
				activity.refreshReceiverView();
			}
}
