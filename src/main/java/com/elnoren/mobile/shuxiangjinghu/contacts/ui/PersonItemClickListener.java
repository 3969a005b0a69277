/*
 * Applies a row's check change to ContactListAdapter.selectedPersons, then hands the whole updated
 * list to changeListener. A null person changes nothing and triggers no notification.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.PersonItemView;

/**
 * Keeps the adapter's selected persons in step with a row's check box (matched by uid) and tells
 * the change listener.
 */
class PersonItemClickListener implements PersonItemView.PersonItemListener {
    final ContactListAdapter adapter;

    PersonItemClickListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectChanged(ContactPersonInfo person, boolean select) {
        if (person == null) {
            return;
        }
        if (select) {
            // The check is by uid, so checking the same person again adds no second copy.
            if (!adapter.isPersonSelected(person.getUid())) {
                adapter.selectedPersons.add(person);
            }
        } else {
            // The loop walks backwards, so removing index i does not skip the entry after it, and
            // every entry with this uid is removed. Entries with a null uid are never removed.
            for (int i = adapter.selectedPersons.size() - 1; i >= 0; i--) {
                String uid = adapter.selectedPersons.get(i).getUid();
                if (uid != null && uid.equals(person.getUid())) {
                    adapter.selectedPersons.remove(i);
                }
            }
        }
        if (adapter.changeListener != null) {
            adapter.changeListener.onPersonsChanged(adapter.selectedPersons);
        }
    }
}
