/*
 * Updates the create-group screen after the user removes a chosen member. Department entries (type
 * 1) are removed from the department list by matching the department id. Person entries are
 * removed by uid. The screen's count, member adapter and state are then refreshed, and the
 * selected area is hidden once nothing is left.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员移除回调 - 从列表移除成员并更新UI
 */
class MemberRemoveCallback implements SelectedMemberAdapter.MemberRemoveListener {
    
    final CreateGroupSuccessActivity activity;
    
    MemberRemoveCallback(CreateGroupSuccessActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onMemberRemoved(ContactPersonInfo personInfo) {
        activity.selectedMembers.remove(personInfo);
        // Type 1 marks a department entry; its dept value is matched against each department id.
        if (personInfo.getType() == 1) {
            // Matches are collected first and removed after the loop, since removing inside a
            // for-each loop over the same list throws ConcurrentModificationException.
            List<ContactsDepartmentInfo> list = new ArrayList<>();
            for (ContactsDepartmentInfo info : activity.memberManager.list_dept) {
                if (info.getId().equals(personInfo.getDept())) {
                    list.add(info);
                }
            }
            activity.memberManager.list_dept.removeAll(list);
        } else {
            // An entry with uid "-1" is removed as an object, in addition to the by-uid removal
            // below.
            if ("-1".equals(personInfo.getUid())) {
                activity.memberManager.list_person.remove(personInfo);
            }
            activity.memberManager.removeAllPersonByUid(personInfo.getUid());
        }
        
        if (activity.selectedMembers.size() == 0) {
            activity.selectedLayout.setVisibility(View.GONE);
        }
        // updateCount, the adapter refresh and updateState all run after the lists change, so they
        // see the new selection.
        activity.updateCount();
        activity.memberAdapter.refresh();
        activity.updateState();
    }
}
