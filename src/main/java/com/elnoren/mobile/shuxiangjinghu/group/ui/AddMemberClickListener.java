/*
 * Click handler on the group-success screen that opens contact search to add members. It passes
 * the members and departments already chosen, so the search screen starts from that selection. It
 * launches the screen with request code 1, so the picked contacts come back to the activity's
 * onActivityResult under that code.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactPersonSearchActivity;

/**
 * 添加用户点击 - 启动联系人搜索
 */
class AddMemberClickListener implements View.OnClickListener {
    
    final CreateGroupSuccessActivity activity;
    
    AddMemberClickListener(CreateGroupSuccessActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        Intent selUserInDept = new Intent(activity, ContactPersonSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "addGroupMember");
        // The current picks are sent as "selectedItems" and "selectedDeptItems"; the search screen
        // reads them back under these keys.
        bundle.putParcelableArrayList("selectedItems", activity.memberManager.getPersonList(0));
        bundle.putParcelableArrayList("selectedDeptItems", activity.memberManager.getDepartmentList(true));
        bundle.putBoolean("selUserInDept", false);
        selUserInDept.putExtras(bundle);
        activity.startActivityForResult(selUserInDept, 1);
    }
}
