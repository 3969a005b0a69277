/*
 * Handles taps on child rows of the fragment's expandable person list. Taps on department rows are
 * consumed with no action. In choice mode, a person row toggles its selection. Outside choice
 * mode, the tapped person becomes the only selection and is then forwarded, sent, or opened in a
 * profile screen, depending on the request mode and the person's type.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonItemView;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;

import java.util.ArrayList;

class PersonChildClickListener implements ExpandableListView.OnChildClickListener {
    final SystemContactsFragment fragment;

    PersonChildClickListener(SystemContactsFragment summaryFragment) {
        this.fragment = summaryFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition, int childPosition, long id) {
        Object child = fragment.personList.getExpandableListAdapter().getChild(groupPosition, childPosition);
        // Returning true marks the click as handled, so the list does no default handling for
        // department rows.
        if (child instanceof ContactsDepartmentInfo)
            return true;
        if (v instanceof PersonItemView) {
            PersonItemView itemView = (PersonItemView) v;
            if (fragment.choiceMode) {
                itemView.toggleSelection();
            } else {
                ContactPersonInfo person = itemView.getPersonInfo();
                // A new list replaces the old one, so the later send or forward sees only this
                // person.
                fragment.selectedPersons = new ArrayList<>();
                fragment.selectedPersons.add(person);
                if (fragment.requestMode == ExtraKeys.SOURCE_TYPE_6) {//选择转发的好友
                    fragment.forwardToPerson(itemView.getPersonInfo());
                } else {
                    // A person of type 4 is sent at once as the selection; every other type opens
                    // LoginInfoActivity with the person's uid.
                    if (person.getType() == 4) {
                        fragment.sendSelected();
                    } else {
                        LoginInfoActivity.start(fragment.activity, person.getUid());
                    }
                }
            }
        }
        return true;
    }
}
