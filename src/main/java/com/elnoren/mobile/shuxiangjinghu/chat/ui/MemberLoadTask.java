/*
 * Completion callback for ContactFetcher.saveContacts. With course info it starts batched
 * course-member lookups for the fetched contacts, otherwise a flower lookup. In every case it then
 * reloads the member list.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

class MemberLoadTask extends TaskCallback2 {
    final GroupMemberFragment owner;

    MemberLoadTask(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPostExecute(Object objs) {
        if (ErrorUtils.isFinishing(owner.activity)) {
            return;
        }

        List<ContactPersonInfo> friends = (List<ContactPersonInfo>) objs;
        if (friends != null) {
            if (owner.courseInfo != null) {
                owner.startBatchFetch(friends);
            } else {
                owner.loadFlowersFor(friends);
            }
        }
        // Passes false, so this reload queues only ids that still lack a local contact.
        owner.loadMembers(false);
    }
}
