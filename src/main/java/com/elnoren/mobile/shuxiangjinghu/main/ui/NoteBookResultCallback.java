package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/**
 * The contacts that ContactSearchHelper found for the keyword: kept as the matches, then the
 * contact section is rebuilt from them on the main thread (the second step of searchContacts).
 */
class NoteBookResultCallback implements MineSearchFragment.ResultCallback<ContactPersonInfo> {
    final MineSearchFragment fragment;

    NoteBookResultCallback(MineSearchFragment fragmentRef) {
        this.fragment = fragmentRef;
    }

    @Override
    public void onResult(final List<ContactPersonInfo> list) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.matchedContacts.clear();
                if (list != null) {
                    fragment.matchedContacts.addAll(list);
                }
                fragment.personSearching = true;
                fragment.resourceSearching = false;
                fragment.searchContacts(fragment.keyword);
            }
        });
    }
}
