package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * The follow button of a person row: reported as onAttentionChanged, adding when the relation
 * read at bind time was none (0) and removing otherwise.
 */
class RelationButtonListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final int state;
    final ContactPersonInfo person;

    RelationButtonListener(ContactListAdapter adapter, int state, ContactPersonInfo person) {
        this.adapter = adapter;
        this.state = state;
        this.person = person;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onAttentionChanged(person, state == 0);
        }
    }
}
