/*
 * Looks up a group by id and the logged-in user's uid on a worker thread. It then posts the
 * result, which may be null, to the fragment's handler through FetchGroupResultRunnable.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.easemob.chat.EMGroup;

class FetchGroupThread extends Thread {
    final String groupId;
    final TopicListFragment2 fragment;

    FetchGroupThread(TopicListFragment2 fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        EMGroup group = ChatManager2.findGroupWithMember(this.groupId, LoginManager.getInstance(this.fragment.activity).getUid());
        // Posting keeps fragment and UI work off this worker thread and on the handler's thread.
        this.fragment.handler.post(new FetchGroupResultRunnable(this, group));
    }
}
