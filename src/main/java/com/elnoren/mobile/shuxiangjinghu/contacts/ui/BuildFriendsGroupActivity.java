/*
 * Turns the FriendGroup extra into the ContactsDepartmentInfo that the parent department page
 * reads, copying the group's id, name and member count.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendGroup;

/**
 * Renames a custom friend group (a department built by the user), handed as "friendGroup".
 */
public class BuildFriendsGroupActivity extends BuildDeptActivity {

    @Override
    protected ContactsDepartmentInfo readDepartment() {
        FriendGroup group = (FriendGroup) getIntent().getSerializableExtra("friendGroup");
        // Without the extra there is no department to build, so null is returned instead of an
        // empty one.
        if (group == null) {
            return null;
        }
        ContactsDepartmentInfo dept = new ContactsDepartmentInfo();
        dept.setId(group.getId());
        dept.setName(group.getName());
        dept.setUsercount(group.getCnt());
        // Custom is always set to 1 here, whatever the group held.
        dept.setCustom(1);
        return dept;
    }
}
