/*
 * Receives a loaded contact list, copies it into the fragment's matchedContacts, sets the search
 * flags and runs the contact search with the fragment's current keyword.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.List;

/**
 * 联系人加载回调
 * 接收加载的联系人列表并触发搜索
 */
class ContactLoadCallback implements MineSearchFragment.ResultCallback<ContactPersonInfo> {

    final MineSearchFragment fragment;

    ContactLoadCallback(MineSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ContactPersonInfo> items) {
        fragment.matchedContacts.clear();
        fragment.matchedContacts.addAll(items);
        // The flags are set before searchContacts runs so that call already sees them.
        fragment.personSearching = true;
        fragment.resourceSearching = false;
        fragment.searchContacts(fragment.keyword);
    }
}
