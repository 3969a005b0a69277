package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocMemberItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the person list into batches of MoocMemberItem off the UI thread and posts each batch to
 * the fragment's handler. The handler must already be set, which startMemberBatch does before
 * start.
 */
class MemberBatchThread extends Thread {
    final ChatGroupDetailFragment fragment;
    final List personList;

    MemberBatchThread(ChatGroupDetailFragment fragment, List personList) {
        this.fragment = fragment;
        this.personList = personList;
    }

    @Override
    public void run() {
        if (personList == null || personList.isEmpty()) {
            return;
        }
        // 每批 20 个成员
        int size = personList.size() / 20;
        if (personList.size() % 20 > 0) {
            size += 1;
        }
        for (int i = 0; i < size; i++) {
            List<MoocMemberItem> batch = new ArrayList<MoocMemberItem>();
            for (int x = i * 20;
                 x < (i + 1) * 20 && x < personList.size();
                 x++) {
                // Every element must be a ContactPersonInfo or this cast throws.
                batch.add(new MoocMemberItem(((ContactPersonInfo) personList.get(x)).getFid(), ((ContactPersonInfo) personList.get(x)).getPuid(), fragment.courseInfo.getClassid(), fragment.courseInfo.getCourseid()));
            }
            fragment.handler.post(new MemberBatchRunnable(this, batch));
            try {
                // Pauses 5 ms between posts; an interrupt is swallowed and the loop goes on.
                Thread.sleep(5);
            } catch (Exception e) {
            }
        }
    }
}
