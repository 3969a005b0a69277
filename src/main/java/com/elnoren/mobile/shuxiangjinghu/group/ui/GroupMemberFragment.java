package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The group's member page as the member screens open it: GroupMembersPage, which reports the
 * members removed or appointed when the screen closes.
 */
public class GroupMemberFragment extends GroupMembersPage {

    public static GroupMemberFragment newInstance(Bundle args) {
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Hands the changes to the host before it closes. */
    public void beforeFinish() {
        if (getActivity() != null && (!deletedMembers.isEmpty() || !adminMembers.isEmpty())) {
            Intent data = new Intent();
            // The opener (GroupInfoFragment) reads them from the "args" bundle.
            Bundle args = new Bundle();
            args.putSerializable("delMembers", deletedMembers);
            args.putSerializable("setAdminMembers", adminMembers);
            data.putExtra("args", args);
            getActivity().setResult(Activity.RESULT_OK, data);
        }
    }

    public void handleBackPressed() {
        beforeFinish();
    }
}
