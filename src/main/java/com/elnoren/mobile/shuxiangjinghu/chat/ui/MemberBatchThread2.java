/*
 * Runs in the background to split fetched contacts into batches of at most 20 MoocMemberItems.
 * Each item combines a contact's fid and puid with the course's class and course ids. Every batch
 * is posted to the fragment's handler, so refreshMoocMembers runs on that handler's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocMemberItem;

import java.util.ArrayList;
import java.util.List;

class MemberBatchThread2 extends Thread {
    final GroupMemberFragment owner;
    final List members;

    MemberBatchThread2(GroupMemberFragment fragment, List memberInfos) {
        owner = fragment;
        members = memberInfos;
    }

    @Override
    public void run() {
        if (members == null || members.isEmpty()) {
            return;
        }

        List<MoocMemberItem> infos = null;
        // Ceiling division: 45 members give 2 full batches plus 1 for the remaining 5, so 3
        // batches.
        int size = members.size() / 20;
        if (members.size() % 20 > 0) {
            size += 1;
        }

        for (int i = 0; i < size; i++) {
            infos = new ArrayList<MoocMemberItem>();
            for (int j = i * 20; j < (i + 1) * 20; j++) {
                // Only the last batch can be partial, so this stops it reading past the end.
                if (j < members.size()) {
                    // courseInfo is non-null here, because MemberLoadTask starts the batch fetch
                    // only in that case.
                    infos.add(new MoocMemberItem(((ContactPersonInfo) members.get(j)).getFid(), ((ContactPersonInfo) members.get(j)).getPuid(),
                            owner.courseInfo.getClassid(), owner.courseInfo.getCourseid()));
                }
            }
            owner.handler.post(new BatchPostRunnable(this, infos));
            try {
                Thread.sleep(5);
            } catch (Exception e) {
            }
        }
    }
}
