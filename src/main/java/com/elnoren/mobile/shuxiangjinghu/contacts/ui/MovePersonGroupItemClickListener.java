/*
 * Starts a move when the user taps a group other than the one the people are in now.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

// Choose group for moving selected contact persons
class MovePersonGroupItemClickListener implements AdapterView.OnItemClickListener {

    final  MovePersonToPersonGroupActivity activity;

    MovePersonGroupItemClickListener(MovePersonToPersonGroupActivity aActivity) {
       activity = aActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item comes from the activity's adapter by raw position. Taps on the current group,
        // compared by id, do nothing.
        PersonGroup g = (PersonGroup) activity.adapter.getItem(position);
        if (g != null && activity.currentGroup.getId() != g.getId()) {
            activity.moveToGroup(g);
        }
    }
}
