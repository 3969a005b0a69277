/*
 * Builds the member list of the fragment's group. In the background each member uid is looked up
 * in the stored contacts. A uid with no stored contact gets an info from createPersonInfo and is
 * added to the shared needContacts list. On the main thread the result replaces allMembers, the
 * list is redrawn, and any uids that still lack a contact are passed to loadContacts.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the stored contact of every member of the course group; members not stored yet show by
 * uid and are collected in needContacts to be fetched. The first page then shows.
 */
class GroupMemberLoadTask extends AsyncTask<Void, Void, List<ContactPersonInfo>> {

    final ChatGroupDetailFragment fragment;
    final boolean refresh;
    /**
     * Filled by doInBackground and read by onPostExecute; AsyncTask runs the two in that order.
     */
    final List<String> needContacts;

    GroupMemberLoadTask(ChatGroupDetailFragment fragment, boolean refresh, List<String> needContacts) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.needContacts = needContacts;
    }

    @Override
    protected List<ContactPersonInfo> doInBackground(Void... params) {
        List<ContactPersonInfo> members = new ArrayList<>();
        ContactManager contactManager = ContactManager.getInstance(fragment.hostActivity);
        // The loop runs over a copy, so a change to the group's member list during the background
        // work cannot disturb it.
        for (String uid : new ArrayList<>(fragment.group.getMembers())) {
            ContactPersonInfo info = contactManager.getContact(uid);
            // A uid with no stored contact is added to needContacts even when createPersonInfo
            // returns null; such a member is then left out of the list but its contact is still
            // fetched.
            if (info == null) {
                info = fragment.createPersonInfo(uid);
                needContacts.add(uid);
            }
            if (info != null) {
                members.add(info);
            }
        }
        return members;
    }

    @Override
    protected void onPostExecute(List<ContactPersonInfo> members) {
        // The fragment may have been detached during the background lookup; its fields are not
        // touched in that case.
        if (!fragment.isAdded()) {
            return;
        }
        // Clearing first makes the new result replace the old member list rather than being
        // appended to it.
        fragment.allMembers.clear();
        fragment.allMembers.addAll(members);
        fragment.hasLoaded = true;
        fragment.refreshMembers(false);
        if (!needContacts.isEmpty()) {
            fragment.loadContacts(needContacts);
        }
    }
}
