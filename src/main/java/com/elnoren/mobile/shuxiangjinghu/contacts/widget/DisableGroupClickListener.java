/*
 * Consumes every group-header click on an ExpandableListView, so the view's default expand and
 * collapse on tap never happens.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.view.View;
import android.widget.ExpandableListView;

class DisableGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final ContactsPersonList list;

    DisableGroupClickListener(ContactsPersonList list) {
        this.list = list;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, which stops the list from toggling the group.
        return true;
    }
}
