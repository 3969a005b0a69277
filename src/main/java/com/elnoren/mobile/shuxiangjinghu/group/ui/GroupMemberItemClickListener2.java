/*
 * Opens a member's detail page through the fragment when a list row is tapped, skipping fast
 * repeat taps, rows with no member, and members whose type is not 0.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class GroupMemberItemClickListener2 implements AdapterView.OnItemClickListener {

    final SearchMemberFragment fragment;

    GroupMemberItemClickListener2(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that ClickUtils flags as a fast repeat is dropped before the row is read.
        if (ClickUtils.isFastClick()) {
            return;
        }
        GroupMember memberOfEvent = (GroupMember) parent.getItemAtPosition(position);
        if (memberOfEvent == null) {
            return;
        }
        int type = memberOfEvent.getMemberType();
        if (type == 0) {
            fragment.showMemberDetail(memberOfEvent.getUid());
        }
    }
}
