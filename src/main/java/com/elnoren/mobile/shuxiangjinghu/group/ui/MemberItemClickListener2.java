/*
 * Opens the profile page of a tapped admin row, using the row id as the index into
 * SetGroupAdminFragment's members; an id of -1 is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener2 implements AdapterView.OnItemClickListener {
	final SetGroupAdminFragment fragment;

	MemberItemClickListener2(SetGroupAdminFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (id != -1) {
			fragment.startMemberInfo(fragment.members.get((int) id)
					.getUid());
		}
	}
}
