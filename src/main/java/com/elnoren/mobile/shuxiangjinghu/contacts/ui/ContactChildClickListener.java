/*
 * Handles taps on child rows of the expandable contact list. A department row either toggles its
 * selection or opens ContactsPersonActivity for that department, with the result expected under
 * REQUEST_PICK_MEMBER. A person row toggles its selection in choice mode. Otherwise the fragment's
 * source decides what happens: open a chat and finish, confirm a forward, return that single
 * person, or open LoginInfoActivity for the person's uid.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonItemView;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

class ContactChildClickListener implements ExpandableListView.OnChildClickListener {

    final PersonListFragment fragment;

    ContactChildClickListener(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View clickedView,
                                int groupPosition, int childPosition, final long id) {

        // The adapter, not the clicked view, decides whether this row is a department.
        Object child = fragment.personAdapter.getChild(groupPosition, childPosition);

        if (child instanceof ContactsDepartmentInfo) {
            ContactsDepartmentInfo dept = (ContactsDepartmentInfo) child;
            final Intent intent = new Intent(fragment.activity, ContactsPersonActivity.class);
            if (fragment.choiceModel) {
                // In choice mode a department child must be rendered as a DeptItemView, or this
                // cast throws ClassCastException.
                final DeptItemView deptView = (DeptItemView) clickedView;
                // A visible checkbox means the department can be picked in place. A hidden one
                // means the user drills into it instead.
                if (deptView.checkBox.getVisibility() == View.VISIBLE) {
                    fragment.toggleDeptSelection(deptView);
                } else {
                    // getArguments returns the fragment's own Bundle, so removing "kw" and adding
                    // extras here also changes the fragment's arguments.
                    Bundle bundle = fragment.getArguments();
                    bundle.remove("kw");
                    // Passes the current person selection on so the department screen starts from
                    // it. Its result comes back under REQUEST_PICK_MEMBER.
                    bundle.putParcelableArrayList("selectedItems", fragment.selectedPersons);
                    bundle.putParcelable("dept", dept);
                    intent.putExtras(bundle);
                    fragment.activity.startActivityForResult(intent, PersonListFragment.REQUEST_PICK_MEMBER);
                }
            } else {
                Bundle bundle = fragment.getArguments();
                bundle.putParcelable("dept", dept);
                intent.putExtras(bundle);
                fragment.activity.startActivityForResult(intent, PersonListFragment.REQUEST_PICK_MEMBER);
            }
        } else if (clickedView instanceof PersonItemView) {
            PersonItemView itemView = (PersonItemView) clickedView;
            if (fragment.choiceModel) {
                itemView.toggleSelection();
            } else {
                ContactPersonInfo personInfo = itemView.getPersonInfo();
                if (fragment.source == ExtraKeys.SOURCE_TYPE_5) {
                    Intent intent = new Intent(fragment.activity, ChattingActivity.class);
                    // Only this branch makes a new Bundle when the fragment has no arguments.
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putParcelable("personInfo", personInfo);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                    // The empty RESULT_OK intent tells the caller a chat was opened before this
                    // screen closes.
                    fragment.activity.setResult(Activity.RESULT_OK, new Intent());
                    fragment.activity.finish();
                } else if (fragment.source == ExtraKeys.SOURCE_TYPE_6) {
                    fragment.confirmForward(personInfo);
                } else if (fragment.source == ExtraKeys.SOURCE_TYPE_11) {
                    // Clearing first makes the result hold exactly one person, the one tapped,
                    // whatever was selected before.
                    fragment.selectedPersons.clear();
                    fragment.selectedPersons.add(personInfo);
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("selectedItems", fragment.selectedPersons);
                    fragment.activity.setResult(Activity.RESULT_OK, data);
                    fragment.activity.finish();
                } else {
                    Intent intent = new Intent(fragment.activity, LoginInfoActivity.class);
                    intent.putExtra("uid", personInfo.getUid());
                    fragment.startActivity(intent);
                }
            }
        }

        // Always returns true, so the list treats every child click as handled, even when nothing
        // happened.
        return true;
    }
}
