/*
 * Routes a tap on a group row to PersonGroupFragment.onGroupItemClick. It passes the group stored
 * on the row view and the view itself, so the fragment can flip the row's checkbox.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonGroupItemView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final PersonGroupFragment fragment;

    GroupItemClickListener(PersonGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Other views, such as header rows, are skipped. The group is taken from the view because
        // GroupListAdapter reports id 0 for every row.
        if (view instanceof PersonGroupItemView) {
            PersonGroupItemView itemView = (PersonGroupItemView) view;
            PersonGroup group = itemView.getPersonInfo();
            fragment.onGroupItemClick(group, itemView);
        }
    }
}
