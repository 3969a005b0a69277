/*
 * Resolves member uids to contacts on a worker thread. Then, on the main thread, it replaces the
 * activity's allMembers, refreshes the visible members and passes the unresolved uids to
 * inviteMembers. The contacts list is filled in the background and read only in onPostExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the stored contact of every member (a member not stored yet shows by uid until it is
 * fetched), then shows them. The action view (loading cover) shows while it runs when asked.
 */
class LoadMembersTask extends AsyncTask<Void, Void, List<String>> {

    final ConversationGroupDetailActivity activity;
    final List<String> members;
    final boolean showActionView;
    /**
     * Appended to and never cleared here, so any entries it already holds also end up in
     * allMembers.
     */
    final ArrayList<ContactPersonInfo> contacts;

    LoadMembersTask(ConversationGroupDetailActivity activity, List<String> members, boolean showActionView,
                    ArrayList<ContactPersonInfo> contacts) {
        this.activity = activity;
        this.members = members;
        this.showActionView = showActionView;
        this.contacts = contacts;
    }

    @Override
    protected void onPreExecute() {
        if (showActionView) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> missing = new ArrayList<>();
        for (String uid : members) {
            ContactPersonInfo info = com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager.getInstance(activity).getContact(uid);
            if (info == null) {
                // An unknown uid is turned into a contact by toContactPerson, and it is still
                // counted as missing even when that returns null.
                info = activity.toContactPerson(uid);
                missing.add(uid);
            }
            if (info != null) {
                contacts.add(info);
            }
        }
        return missing;
    }

    @Override
    protected void onPostExecute(List<String> missing) {
        // A finishing activity gets no updates, and the loading cover is left as it is.
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        // allMembers is replaced wholesale, not merged.
        activity.allMembers.clear();
        activity.allMembers.addAll(contacts);
        activity.refreshVisibleMembers();
        // Only uids that had no stored contact are passed on; with none, inviteMembers is not
        // called.
        if (!missing.isEmpty()) {
            activity.inviteMembers(missing);
        }
    }
}
